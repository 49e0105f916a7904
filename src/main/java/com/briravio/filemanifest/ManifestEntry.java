package com.briravio.filemanifest;

/**
 * Describes one file listed in a manifest: its name, size, timestamp and the source it came from.
 */
public class ManifestEntry
{
	public final String name;
	public final long size;
	public final long timestamp;
	public final ManifestSource source;
	
	public ManifestEntry(final String name, final long size, final long timestamp, final ManifestSource source)
	{
		super();
		this.name = name;
		this.size = size;
		this.timestamp = timestamp;
		this.source = source;
	}

	/**
	 * The source takes no part in equality, so the same file seen from two sources counts as
	 * unchanged.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		ManifestEntry other = (ManifestEntry) obj;
		if (this.name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!this.name.equals(other.name))
			return false;
		if (this.size != other.size)
			return false;
		if (this.timestamp != other.timestamp)
			return false;
		
		return true;
	}
}
