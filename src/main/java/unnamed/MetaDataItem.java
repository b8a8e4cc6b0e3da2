/*
 * A DataItem variant that copies itself as a MetaDataItem and always reports its section type as
 * SectionTag.META_DATA.
 */
package unnamed;

import annotation.Tracked;

public class MetaDataItem extends DataItem {
	public MetaDataItem() {
		super();
	}

	public MetaDataItem(TagValue that) {
		super(that);
	}

	public MetaDataItem(@Tracked MetaDataItem that) {
		super(that);
	}

	@Override
	public MetaDataItem copy() {
		return new MetaDataItem(this);
	}

	@Override
	@Tracked
	public SectionTag getType() {
		return SectionTag.META_DATA;
	}
}
