package com.melvofen.robospice.retrofit.multipart;

import org.apache.commons.lang3.Validate;

import retrofit.mime.TypedOutput;

/**
 * Class that represents typed output with associated file name
 */
public abstract class NamedTypedOutput implements TypedOutput {
  /**
   * Set once at construction. Subclasses supply the content, MIME type and length.
   */
  private String fileName;

  public NamedTypedOutput(String fileName) {
    this.fileName = Validate.notNull(fileName);
  }

  @Override
  public String fileName() {
    return fileName;
  }
}
