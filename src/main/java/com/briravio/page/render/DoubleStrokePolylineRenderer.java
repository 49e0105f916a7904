/*
 * Draws a polyline as an SVG group containing a first polyline styled by the inherited resolvers,
 * an optional second polyline styled from styleProvider keys, and optional rafter markers along
 * the line. renderPolyline opens the group and may add a highlight rectangle when the page title
 * matches the request's binary layer key. It then writes the strokes, the rafters, the parent's
 * after-line content and the closing tag. Second-stroke settings are looked up by page title, then
 * by depth, then by a default key. Rafters are switched on by configuration at construction.
 */
package com.briravio.page.render;

import com.briravio.dispatch.PolylineRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Transform;

import java.util.Map;

/**
 * Manages the stroke painting strategy of a polyline on the map.
 * 
 */
public class DoubleStrokePolylineRenderer extends PolylineRenderer {

	/**
	 * A rafter is placed at every segmentSize-th written point after the first; the value also
	 * sizes the rafter buffer in renderPolyline.
	 */
	protected static int segmentSize = 3;

	/**
	 * Read once from configuration; it controls both rafter collection and rafter output.
	 */
	protected boolean hasRafters=false;
	
	/**
	 * Creates a new DoubleStrokePolylineRenderer
	 * @param securityFunction
	 * @param configuration its <code>hasRaftersOnRoute</code> entry enables the rafters
	 */
	public DoubleStrokePolylineRenderer(String securityFunction,
			TagWriter renderContext, PortalContext portalContext,
			Configuration configuration) {
		super(securityFunction, renderContext, portalContext, configuration);
		hasRafters=configuration.getBoolean("hasRaftersOnRoute");
	}

	/**
	 * Any one of the three keys being present enables the second stroke; the viewport is not used.
	 */
	private boolean hasSecondStroke(Tree page, String depth, Viewport viewport)  {
		return styleProvider.getProperty("hasSecondStroke."+page.getTitle())!=null
		||styleProvider.getProperty("hasSecondStroke."+depth)!=null
		||styleProvider.getProperty("hasSecondStroke.default")!=null;
	}
	
	/**
	 * Uses a stroke width of 1.5 when the scale exceeds 15.
	 */
	@Override
	protected String resolveStrokeWidth(int index, Tree page, String depth, Viewport viewport) {
		// The dimension's x value is compared with 15; at 15 or below, the parent's width applies.
		if(viewport.getDimension().getX()>15) {
			return "1.5";
		} else {
			return super.resolveStrokeWidth(index, page, depth, viewport);
		}
	}
	
	/**
	 * Adds a &lt;g&gt; tag.
	 */
	protected String getGroupOpen(Tree page, int index, Viewport viewport,
			ArgumentList ex, Frame frame, int styleIndex, int positionType) {
		return "<g>";
	}
	
	/**
	 * Returns the color for the second stroke. If nothing provided, black is returned.
	 * @param page The parent folder of the polylines
	 * @param depth the current depth
	 * @param viewport the current viewport 
	 * @return the color
	 */
	protected String getSecondStrokeColor(Tree page, String depth, Viewport viewport) {
		// Lookup order is page title, then depth, then default, then black; with only
		// secondStroke.default set, that value is used for every page.
		String result = styleProvider.getProperty("secondStroke."+page.getTitle());// per page
		if(result==null) {
			result = styleProvider.getProperty("secondStroke."+depth); // per depth
			if(result==null) {
				result = styleProvider.getProperty("secondStroke.default"); // default
				if(result==null) {
					result="#000000";
				}
			}
		}
		return result;
	}
	
	/**
	 * Stores the middle point of the segment and its angle in degrees at out[offset..offset+2].
	 */
	protected void computeRafter(long x1,long y1,long x2,long y2,long[] out,int offset) {
		// The midpoint is computed in float and then rounded; for example, (3,4) to (6,8) gives
		// (5,6) with an angle of 53.
		long x= Math.round((x1+x2)/2f);
		long y = Math.round((y1+y2)/2f);
		// The angle comes from atan2 in the range -180 to 180 and is rounded to a whole number of
		// degrees; it becomes the rafter's rotate value.
		long w = Math.round(Math.toDegrees(Math.atan2(y2-y1, x2-x1)));
		out[offset]=x;
		out[offset+1]=y;
		out[offset+2]=w;
	}
	
	@Override
	protected void renderPolyline(Tree page, int index, StringBuffer output,
			Viewport viewport, ArgumentList ex, Frame frame, int styleIndex, int positionType) {

		// The depth as a string selects the per-depth style keys.
		String depth=String.valueOf(page.getDepth());

		// Stroke
		String stroke = resolveStroke(positionType==1?-1:styleIndex, page, depth, viewport);
		// As for the stroke, a positionType of 1 passes -1 instead of styleIndex to each resolver.
		String strokeWidth = resolveStrokeWidth(positionType==1?-1:styleIndex,  page, depth, viewport);
		String strokeOpacity = resolveStrokeOpacity(positionType==1?-1:styleIndex,  page, depth, viewport);
				
		// Request parameters come from the argument list's Map, if any. Without one, the layer
		// type defaults to primary and no line extras are drawn.
		Map params = ex==null?null:(Map) ex.findInstance(Map.class);
		
		String layerType = params==null?null:(String)params.get(Layer.TERTIARY_LAYER_TYPE);
		if(layerType==null) {
			layerType=Layer.PRIMARY_LAYER_TYPE;
		}
		
		// When decorating, styles adds an attribute carrying the page title to the opening tag and
		// also transforms the closing tag.
		boolean decorate = styles!=null&&isTooltipAvoided(index, layerType);
		String isGroupOpen = getGroupOpen(page,index,  viewport, ex, frame, styleIndex, positionType);
		output.append(decorate?styles.addAttribute(page.getTitle(), isGroupOpen):isGroupOpen);
		if(params!=null) {
			String tlKey = (String) params.get(TextLayer.BINARY_LAYER_TYPE);
			// The highlight rectangle is drawn only for the page whose title matches the binary
			// layer key, ignoring case.
			if(page.getTitle().equalsIgnoreCase(tlKey)) {
				renderLineExtras(page, output, viewport, ex, frame);
			}
		}
		
		int iconOffset=0;
		int rafterCount=0;
		long out[] = null;
		// An empty frame produces no polylines and no rafters, but the group tags are still
		// written.
		if (frame.size() != 0) {
			// Put offset icons
			if(hasRafters) {
				// The buffer holds frame.size()/segmentSize+1 rafters of three values each; for
				// example, 10 points with segmentSize 3 give 4 slots, while at most 3 rafters
				// (points 3, 6, 9) are stored.
				out = new long[(frame.size()/segmentSize+1)*3];
			}
			
			output.append("<polyline fill='none' stroke='");
			output.append(stroke);
			output.append("' stroke-width='");
			output.append(strokeWidth);
			output.append("' stroke-opacity='");
			output.append(strokeOpacity);
			output.append("' points='");
		
			// dx and dy hold the last written point, so consecutive points that round to the same
			// pixel are written once.
			long dx = -1;
			long dy = -1;
			for (int i = 0; i < frame.size(); i++) {

				double xy[] = viewport.transformPoint(frame.getX(i),
						frame.getY(i));

				// Retrieve coordinates and round values to integer
				long x = Math.round(xy[0]);
				long y = Math.round(xy[1]);
				// A rafter is computed only for a written point whose index is a positive multiple
				// of segmentSize, using the previously written point as the segment start.
				if (x != dx || y != dy) { 
					// Rafters
					if(hasRafters&&i>0&&i%segmentSize==0) {
						computeRafter(dx, dy, x, y, out,iconOffset);
						iconOffset+=3;
						rafterCount++;
					}
					// Extract
					output.append(x);
					output.append(",");
					output.append(y);
					output.append(" ");
					dy = y;
					dx = x;
				}
			}
			output.append("'/>");
			
		}
		//second stroke
		if(hasSecondStroke(page, depth, viewport)) {
			// The second polyline repeats the same deduplicated points without rafters, and it is
			// drawn after the first one.
			String secondStroke = getSecondStrokeColor(page, depth, viewport);
			String secondStrokeWidth = getSecondStrokeWidth(page, depth, viewport);
			String secondStrokeOpacity = getSecondStrokeOpacity(page, depth, viewport);			
			
			if (frame.size() != 0) {
				output.append("<polyline fill='none' stroke='");
				output.append(secondStroke);
				output.append("' stroke-width='");
				output.append(secondStrokeWidth);
				output.append("' stroke-opacity='");
				output.append(secondStrokeOpacity);
				output.append("' points='");
			
				long dx = -1;
				long dy = -1;
				for (int i = 0; i < frame.size(); i++) {

					double xy[] = viewport.transformPoint(frame.getX(i),
							frame.getY(i));

					// Retrieve coordinates and round values to integer
					long x = Math.round(xy[0]);
					long y = Math.round(xy[1]);
					if (x != dx || y != dy) { 
						// Extract
						output.append(x);
						output.append(",");
						output.append(y);
						output.append(" ");
						dy = y;
						dx = x;
					}
				}
				output.append("'/>");
				
			}
		}
		// Each use element refers to the #rafter id and is translated to the stored midpoint and
		// rotated by the stored angle, reading the buffer in triples.
		if(hasRafters) {
			int offset=0;
			for(int i=0;i<rafterCount;i++) {
				output.append("<use xlink:href='#rafter' transform='translate(");
				output.append(out[offset++]);
				output.append(",");
				output.append(out[offset++]);
				output.append(") rotate(");
				output.append(out[offset++]);
				output.append(")'/>");
			}
		}

		// Parent content goes after the rafters, still inside the group.
		appendAfterLine(page, output, viewport, ex, frame);
		output.append(decorate?styles.decorate("</g>"):"</g>");
	}

	/**
	 * Draws a highlighting rectangle around the polyline when the scale exceeds 15.
	 */
	@Override
	protected void renderLineExtras(Tree page, StringBuffer output,
			Viewport viewport, ArgumentList ex, Frame frame) {		
		// The rectangle is drawn only when the dimension's x value is above 15.
		if(viewport.getDimension().getX()>15) {
			Transform transform = frame.getTransform();
			double ll[] = viewport.transformPoint(transform.getMinX(), transform.getMinY());
			double ur[] = viewport.transformPoint(transform.getMaxX(), transform.getMaxY());
			long ll_out[]={
				Math.round(ll[0]),
				Math.round(ll[1])									
			};
			long ur_out[]={
				Math.round(ur[0]),
				Math.round(ur[1])									
			};
			// This is the transform's bounding box in screen coordinates, grown by 5 on each side;
			// y and h use the smaller and the difference of the two y values, so either y
			// direction works.
			long x=ll_out[0]-5;
			long y=(ll_out[1]<ur_out[1]?ll_out[1]:ur_out[1])-5;
			long w=10+(ur_out[0]-ll_out[0]);
			long h=10+(ll_out[1]<ur_out[1]?ur_out[1]-ll_out[1]:ll_out[1]-ur_out[1]);
			// A box narrower or lower than 20 is widened to 20 around the same center; for
			// example, w=10 moves x left by 5.
			if(w<20) {
				x-=(20-w)/2;
				w=20;
			}
			if(h<20) {
				y-=(20-h)/2;
				h=20;
			}
			output.append("<rect x='"+x+"' y='"+y+"' width='"+w+"' height='"+h+"' style='fill:#203f76;stroke:red;stroke-width:2;fill-opacity:0.5;'/>");
		}
	}
	
	/**
	 * Returns the provided second stroke width or the default one: 1.
	 * @param page
	 * @param depth
	 * @param viewport
	 * @return the width
	 */
	protected String getSecondStrokeWidth(Tree page, String depth, Viewport viewport) {
		// Same lookup order as the color, falling back to a width of 1.
		String result = styleProvider.getProperty("secondStrokeWidth."+page.getTitle());
		if(result==null) {
			result = styleProvider.getProperty("secondStrokeWidth."+depth);
			if(result==null) {
				result = styleProvider.getProperty("secondStrokeWidth.default");
				if(result==null) {
					result="1";
				}
			}
		}
		return result;
	}

	/**
	 * Same lookup order, falling back to an opacity of 1.
	 */
	protected String getSecondStrokeOpacity(Tree page, String depth, Viewport viewport) {
		String result = styleProvider.getProperty("secondStrokeOpacity."+page.getTitle());
		if(result==null) {
			result = styleProvider.getProperty("secondStrokeOpacity."+depth);
			if(result==null) {
				result = styleProvider.getProperty("secondStrokeOpacity.default");
				if(result==null) {
					result="1";
				}
			}
		}
		return result;
	}

}
