package com.melvofen.robospice.retrofit.multipart;

import java.io.InputStream;
import java.io.OutputStream;

import org.a.a.a.a_2;
import org.a.a.b.c_2;

public final class StreamTypedOutput extends NamedTypedOutput {
  private InputStream stream;
  private String mimeType;

  public StreamTypedOutput(String fileName, String mimeType, InputStream stream) {
    super(fileName);
    this.mimeType = c_2.a(mimeType);
    this.stream = c_2.a(stream);
  }

  @Override
  public final String mimeType() {
    return mimeType;
  }

  @Override
  public final long length() {
    // Retrofit reads -1 as an unknown length, since a stream gives no total up front.
    return -1;
  }

  @Override
  public final void writeTo(OutputStream out) {
    // Uses the same stream field on every call; it is never reset.
    a_2.a(stream, out);
    a_2.a(stream);
  }
}
