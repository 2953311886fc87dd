/*
 * Empty base class with no members; UserReferenceHolder extends it.
 */
package com.melvofen.holders;

public class Holder {}
