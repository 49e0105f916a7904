package com.briravio.filemanifest;

/**
 * Describes one file listed in a manifest: its name, CRC32 checksum, byte length and the source it came from.
 */
public class ManifestEntry
{
	public final String name;
	public final long crc;
	public final long size;
	public final ManifestSource source;
	
	public ManifestEntry(final String name, final long crc, final long size, final ManifestSource source)
	{
		super();
		this.name = name;
		this.crc = crc;
		this.size = size;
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
		if (this.crc != other.crc)
			return false;
		if (this.size != other.size)
			return false;
		
		return true;
	}
}
