/*
 * Holds four byte values (start, offset, length, flags) as one value, with equality and hashing
 * defined over all four fields.
 */
package unnamed;

class ByteQuad
{
  public final byte start;

  public final byte offset;

  public final byte length;

  public final byte flags;
  
  
  /**
   * Parameters come in the order offset, start, length, flags, unlike the field order; the assert
   * checks run only when assertions are enabled with -ea.
   */
  public ByteQuad(byte offset, byte start, byte length, byte flags)
  {
    assert(length <= 128);
    assert(start < length);
    assert(offset < 2 * length);
    this.start = start;
    this.offset = offset;
    this.length = length;
    this.flags = flags;
  }
  
  /**
   * Same checks as the byte constructor, then each int is narrowed by a cast, so a value such as
   * 200 is stored as -56.
   */
  public ByteQuad(int offset, int start, int length, int flags)
  {
    assert(length <= 128);
    assert(start < length);
    assert(offset < 2 * length);
    assert(flags <= 256);
    this.start = (byte) start;
    this.offset = (byte) offset;
    this.length = (byte) length;
    this.flags = (byte) flags;
  }
  
  /**
   * Dereferences other directly, so a null argument throws NullPointerException; equals avoids
   * that through its instanceof test.
   */
  public boolean sameAs(ByteQuad other)
  {
    if (other.start == start && other.offset == offset &&
        other.flags == flags && other.length == length)
    {
      return true;
    }
    
    return false;
  }
  
  @Override
  public boolean equals(Object other)
  {
    return other instanceof ByteQuad && sameAs((ByteQuad) other);
  }
  
  @Override
  public int hashCode()
  {
    // Packs flags, length, offset and start into the four bytes from high to low; for flags 1,
    // length 4, offset 2, start 3 the result is 0x01040203.
    return (flags << 24) | (length << 16) | (offset << 8) | start;  
  }
}
