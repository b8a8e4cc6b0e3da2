package unnamed;

import java.util.Iterator;

/**
 * Source of entries read from a file.
 */
class FileEntrySource
  implements EntrySource
{
  /** Object that supplies the entries. */
  private final PageDataFile source;

  /** Label used in the description. */
  String label;

  /** Function passed on to the entry iterator. */
  private final java.util.function.Function mapper;

  /** Kind of entries, used in the description. */
  private final String kind;

  /** File to be read. */
  private final java.io.File file;

  /** Limit passed on to the entry iterator. */
  private final int limit;

  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static
  {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = 4;
    int position = -1;
    while (true)
    {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 24;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 121;
            break;
        }
        chars[index] = (char) (chars[index] ^ (50 ^ mask));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();

      if ((position += chunkLength) < dataLength)
      {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }
    STRINGS = decoded;
  }

  /**
   * Creates a new EntrySource, sourced from a file.
   * @param source The object to serve entries from.
   * @param kind The kind of entries.
   * @param mapper The function passed on to the entry iterator.
   * @param file The file to load entries from.
   * @param limit The limit passed on to the entry iterator.
   */
  FileEntrySource(PageDataFile source, String kind,
          java.util.function.Function mapper, java.io.File file, int limit)
  {
    this.source = source;
    this.kind = kind;
    this.mapper = mapper;
    this.file = file;
    this.limit = limit;
  }

  /**
   * (see EntrySource.size())
   */
  @Override
  public long size()
  {
    return source.totalSize();
  }

  /**
   * (see EntrySource.ready())
   */
  @Override
  public java.util.concurrent.CompletableFuture<Boolean> ready()
  {
    return java.util.concurrent.CompletableFuture.completedFuture(true);
  }

  /**
   * (see EntrySource.entries())
   */
  @Override
  public java.util.Iterator<Edge> entries(int unused)
  {
    EntryContext context = new EntryContext();

    Iterator pages = source.getPages().iterator();
    return new EntryIterator(this, context, pages, mapper, file, limit);
  }

  /**
   * (see EntrySource.isRandomAccess())
   * @return always true.
   */
  @Override
  public boolean isRandomAccess()
  {
    return true;
  }

  /**
   * (see EntrySource.isCacheable())
   * @return always true.
   */
  @Override
  public boolean isCacheable()
  {
    return true;
  }

  /**
   * (see EntrySource.describe())
   * @return The label describing the entries supplied.
   */
  @Override
  public String describe()
  {
    return new StringBuilder().append(STRINGS[1]).append(label).append(STRINGS[0])
            .append(kind).toString();
  }
}
