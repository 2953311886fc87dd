/*
 * Multipart body part that sends an input stream's bytes under a file name and MIME type, none of
 * which may be null.
 */
package com.melvofen.robospice.retrofit.multipart;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;

public final class StreamTypedOutput extends NamedTypedOutput {
  private InputStream stream;
  private String mimeType;

  public StreamTypedOutput(String fileName, String mimeType, InputStream stream) {
    super(fileName);
    this.mimeType = Validate.notNull(mimeType);
    this.stream = Validate.notNull(stream);
  }

  @Override
  public final String mimeType() {
    return mimeType;
  }

  @Override
  public final long length() {
    // -1 tells Retrofit the size is unknown, because a stream has no length up front.
    return -1;
  }

  @Override
  public final void writeTo(OutputStream out) throws java.io.IOException {
    // The stream is read to its end and then closed, so this part can be written only once.
    IOUtils.copy(stream, out);
    IOUtils.closeQuietly(stream);
  }
}
