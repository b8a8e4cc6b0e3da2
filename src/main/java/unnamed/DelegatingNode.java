/*
 * Makes a SpecialElement that stands in for another SpecialElement, held in delegate, and hands
 * name, attribute and value work to its Record, its owner or its superclass. Both constructors
 * register the node with the record. The resolved flag is shared state: resolveEnabled and
 * setResolved set it, initDelegate clears it, and isActive reads it. Geometry, session and
 * editability calls are refused with exceptions.
 */
package unnamed;

import annotation.NonNull;
import annotation.Nullable;
import geom.Matrix2;
import geom.Matrix4;

import java.util.Objects;

public class DelegatingNode extends SpecialElement implements DelegateHolder
{
	/**
	 * Null until initDelegate creates one or the delegate constructor sets it; resolveEnabled
	 * counts a null delegate as resolved.
	 */
	@Nullable protected SpecialElement delegate;
	
	/**
	 * While true, isActive returns true without asking the record.
	 */
	protected boolean resolved = false;

	private static final String[] MESSAGES;

	/**
	 * Fills MESSAGES with the three text pieces that setName and applyValue put in front of logged
	 * errors.
	 */
	static
	{
		final String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u001e';
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 35;
					break;
				}
				chars[j] = (char) (chars[j] ^ (126 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// each following chunk starts with its length
			if ((pos += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		MESSAGES = decoded;
	}

	@Override
	public boolean addTo(ItemList list)
	{
		return super.addTo(list);
	}
	
	public DelegatingNode(@Nullable ItemList parent, @NonNull Record record) 
	{
		super();
			
		// A null record throws NullPointerException here, before the node is registered with it.
		this.record = Objects.requireNonNull(record);
		this.record.addSpecialElement(this);
		delegate = null;
		this.parent = parent;
		// With no parent, context keeps whatever value the superclass gave it, and the adapter
		// below is built with that value.
		if (this.parent != null)
			this.context = this.parent.getContext();
		this.adapter = new RecordAdapter(Settings2.current(), this.context, record);
	}

	public DelegatingNode(SpecialElement delegate) 
	{
		super();
			
		// The delegate is checked before registration, and the node is registered through the
		// inherited record field.
		checkValue(delegate);
		this.record.addSpecialElement(this);
		this.delegate = delegate;
	}

	/**
	 * Renames this node; returns false if the name is unchanged or the registry refuses it.
	 */
	@Override
	public boolean setName(String newName, boolean newSuffix)
	{	
		if (newName.equals(getName()))
			return false;
		NameRegistry registry = getNameRegistry();
		// On success the registry has already applied the name; on refusal the name is logged
		// after the MESSAGES[0] prefix and the node is left unchanged.
		if (registry.assign(this, newName, newSuffix))
			return true;
		
		Log.logger.error(new StringBuilder(MESSAGES[0]).append(newName).toString());
		return false;
	}

	/**
	 * Checks the key against the NAME entry of the record.
	 */
	@Override
	public boolean getAttribute(String key, boolean recursive)
	{
		if (record != null)
			return record.matches(PropertyKey2.NAME, key, recursive);
		return false;
	}

	@Override
	public boolean applyValue(@NonNull Extension l, Object aValue, boolean force)
	{		
		final String[] markers = ItemList.getMarkers();
		Nick nickName = l.unwrap(Nick.class);
		LinkedKey linked = l.unwrap(LinkedKey.class);
		PropertyKind kind = l.unwrap(PropertyKind.class);				 
		boolean doContinue = false;	
		
		// The extension is tried in a fixed order: Nick first, then LinkedKey, then PropertyKind,
		// and the first one present decides the result. With a Nick, the result is the record's
		// answer, or false when there is no record.
		if (nickName != null)			
			if (record == null)
				return false;
			else
				return record.applyValue(l, aValue, force);		
		
		// Both the record and the level map get the value, and the result is true if either
		// accepts it.
		if (linked != null)
		{
			if (record != null)
				doContinue |= record.applyLinked(linked, aValue, force);
			
			if (getLevelMap() != null)
				doContinue |= getLevelMap().applyValue(l, aValue, force);
			
			return doContinue;
		}
		
		if (kind == null)
			return super.applyValue(l, aValue, force);
		
		// The current value is read before the switch, and the success branch writes back that
		// value, not aValue.
		Object key = getValue(l);
		switch(kind)
		{
		case LEVEL:				
			doContinue  = checkValue(aValue);	
			// without markers this also reports the error below
			if (markers != null)
				break;
		default:
			Log.logger.error(new StringBuilder(MESSAGES[1]).append(
					getClass().getSimpleName()).append(MESSAGES[2]).append(l).toString());
		}
		
		// Example: kind LEVEL, markers present and checkValue true, so the switch breaks and
		// setValue stores key before true is returned. Any other kind logs an error, leaves
		// doContinue false, and the method returns false.
		if (doContinue)
		{
			setValue(l, key);
		} else
			return false;
		
		return true;
	}

	@Override
	public boolean containsKey(String key) 
	{
		return record.containsKey(key);
	}

	@Override
	public boolean checkValue(Object value) 
	{
		return super.checkValue(value);
	}

	@Override
	public void putValue(String key, Object val, boolean changeAll) 
	{
		getOwner().putValue(key, val, changeAll);
	}
	
	@Override
	public void removeValue(String key, boolean getValue) 
	{
		// The entry is removed straight from the owner's attributes map, and the getValue flag is
		// ignored.
		getOwner().getAttributes().remove(key);
	}
	
	/**
	 * Positioning, bounds, session creation and isEditable are not supported on this node, and
	 * each of them throws.
	 */
	@Override
	public void setSource(Matrix4 o) 
	{
		throw new UnsupportedOperationException();
	}	

	@Override
	public boolean setBounds(float newX, float newY, float newZ, boolean byDrag) 
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Matrix4 createSession(Matrix2 bounds, PropertyMap properties, boolean repress,
			  boolean animated, boolean autoCloseable, boolean increased)
	{
		throw new NotDelegatedException();
	}
	
	@Override
	public void attachHandler(FileOpener opener, boolean publishEvent) 
	{
		super.attachHandler(opener, publishEvent);	
	}

	@Override
	public boolean putOption(String key, boolean b) 
	{	
		return super.putOption(key, b);
	}
	
	@Override
	public boolean isEditable() 
	{
		throw new NotDelegatedException();
	}

	@Override
	public void setLevel(int i) 
	{
		super.setLevel(i);	
	}
	
	@Override
	public void setTag(String key, boolean byDrag) 
	{
		super.setTag(key, byDrag);	
	}	

	/**
	 * Takes the state from the context, ENABLED as fallback.
	 */
	@Override	
	public Availability getState() 
	{	
		return CollectionUtil.orDefault(getContext().getState(), Availability.ENABLED);	
	}

	@Override
	public boolean resolveEnabled() 
	{
		// Example: with no delegate, resolved becomes true; with a delegate, it becomes whatever
		// canResolve(delegate) returns.
		resolved = delegate == null ? true : canResolve(delegate);
		return resolved;
	}

	@Override
	public boolean setResolved(boolean v) 
	{
		return resolved = v;
	}

	@Override
	public boolean isActive()
	{		
		// Active if resolved, otherwise only if a record exists and reports itself active.
		if (resolved)
			return true;
		if (record == null)
			return false;
		if (record.isActive())
			return true;
		return false;
	}

	@Override
	public boolean initDelegate() 
	{
		final String[] markers = ItemList.getMarkers();
		// A new delegate wraps this node. It is checked against the node only when markers are
		// null, while an existing delegate is always checked.
		if (delegate == null)
		{
			delegate = new SpecialElement(this);
			
			if (markers == null)
				delegate.checkValue(this);
		}
		else
			delegate.checkValue(this);
		// Initialising always clears resolved, so isActive relies on the record until
		// resolveEnabled or setResolved runs again.
		setResolved(false);
		return true;
	}
}
