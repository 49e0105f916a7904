/*
 * Holds one tag icon's name and hotspot and loads its image on demand through the ViewContext,
 * with the size and hotspot multiplied by a fixed scale.
 */
package processing.poi;

import static processing.core.PApplet.n;

import processing.a.a_2;
import processing.a.b;
import processing.core.m;

public class TagIcon {
	final ViewContext context;
	public TagIcon(final ViewContext context, final b configuration, final float defaultScale)
	{
		this.context = context;
		final a_2 hotspotConfiguration = configuration.g("tag icon hotspot");
		this.hotspot = new int[2];
 		this.hotspot[0] = hotspotConfiguration.b(0);
 		this.hotspot[1] = hotspotConfiguration.b(1);
 		
 		this.iconName = configuration.b("tag icon");
 		this.valid = false;
 		this.scale = defaultScale;
	}
	public int getWidth()
	{
		this.ensureLoaded();
		// An icon that failed to load reports 0 instead of throwing.
		return this.valid ? n(this.icon.bM * this.scale) : 0;
	}
	public String getIconName()
	{
		return this.iconName;
	}
	public int getHeight()
	{
		this.ensureLoaded();
		return this.valid ? n(this.icon.bN * this.scale) : 0;
	}
	/**
	 * Hotspot values need no loaded image; e.g. hotspot 10 at scale 1.5 gives n(15).
	 */
	public int getHotspotX()
	{
		return n(this.hotspot[0] * this.scale);
	}
	public int getHotspotY() {
		return n(this.hotspot[1] * this.scale);
	}
	/**
	 * Reloads when the last load failed, the icon is null or its bM is 0, so a failed image is
	 * requested again on every getter call.
	 */
	public void ensureLoaded()
	{
		if ( ( ! this.valid) || (this.icon == null))
		{
			this.load();
		}
		else
		{
			if (this.icon.bM == 0)
			{
				this.load();
			}
		}
	}
	public void load()
	{
		this.valid = false;
		this.icon = this.context.loadImage(this.iconName);
		if (this.icon != null && this.icon.bM > 0)
		{
			this.valid = true;
		}
	}
	public m getIcon()
	{
		this.ensureLoaded();
		return this.valid ? this.icon : null;
	}
	m icon;
	int[] hotspot;
	String iconName;
	boolean valid;
	float scale;
}
