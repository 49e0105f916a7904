/*
 * Supplies the ifois binding tables to the org.a.a library through two factories. a() builds an
 * a_2 from the dotted type names, the binding classes and the two namespace URIs. b() builds an
 * org.a.a.a.b from the binding instances, attribute slots, local names and prefixes; that is the
 * type BTopicBinding, FTopicBinding and the similar bindings cast their context to. The arrays are
 * set once per instance and only read afterward, so repeated calls get objects built from the same
 * tables.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.gml.geometry.BoxCodec;
import com.briravio.portal.gml.geometry.CircleCodec;
import com.briravio.portal.gml.geometry.CurveCoordinates;
import com.briravio.portal.gml.geometry.CylinderCodec;
import com.briravio.portal.gml.geometry.EllipseCodec;
import com.briravio.portal.gml.geometry.EllipticCylinderCodec;
import com.briravio.portal.gml.geometry.GeometryChoiceCodec;
import com.briravio.portal.gml.geometry.LineStringCodec;
import com.briravio.portal.gml.geometry.LinearRingCodec;
import com.briravio.portal.gml.geometry.MultiCircleCodec;
import com.briravio.portal.gml.geometry.MultiCylinderCodec;
import com.briravio.portal.gml.geometry.MultiEllipseCodec;
import com.briravio.portal.gml.geometry.MultiEllipticCylinderCodec;
import com.briravio.portal.gml.geometry.MultiLineStringCodec;
import com.briravio.portal.gml.geometry.MultiPointMarshaller;
import com.briravio.portal.gml.geometry.MultiPolygonMarshaller;
import com.briravio.portal.gml.geometry.PointMarshaller;
import com.briravio.portal.gml.geometry.PolygonMarshaller;
import com.briravio.portal.gml.geometry.ShapeCoordinates;
import com.briravio.portal.gml.geometry.SurfaceCoordinates;

import org.a.a.b;
import org.a.a.d;
import org.a.a.e;
import org.a.a.f;

// Binding tables; entries at the same index describe the same mapping.
public class IfoisMapping implements b {
	/**
	 * Holds 48 entries: geometry and topic bindings at indexes 0–39, then five SurfaceCoordinates,
	 * two CurveCoordinates and one ShapeCoordinates at 40–47. Each repeat is paired with a
	 * different type name; for example, index 40 pairs SurfaceCoordinates with the Point name that
	 * index 1 already pairs with PointMarshaller.
	 */
	private Class[] classes = { GeometryChoiceCodec.class, PointMarshaller.class, CircleCodec.class,
			EllipseCodec.class, CylinderCodec.class, EllipticCylinderCodec.class, LineStringCodec.class,
			LinearRingCodec.class, MultiLineStringCodec.class, MultiPointMarshaller.class, PolygonMarshaller.class,
			MultiPolygonMarshaller.class, MultiCircleCodec.class, MultiEllipseCodec.class, MultiCylinderCodec.class,
			MultiEllipticCylinderCodec.class, BoxCodec.class, ChoiceBinder.class, CategoryTopicBinding.class,
			STopicBinder.class, TTopicBinder.class, HTopicBinder.class, MTopicBinder.class, DayTopicBinding.class,
			DTopicBinding.class, DtTopicBinding.class, ITopicBinder.class, BTopicBinding.class, FTopicBinding.class,
			EnumTopicBinding.class, VenumTopicBinder.class, MenumTopicBinder.class, MvenumTopicBinder.class,
			LinkBinder.class, QualifiedLinkBinder.class, FragmentBinder.class, IfoiBinder.class,
			IfoiHeaderBinder.class, FeatureMemberBinder.class, IfoisBinder.class, SurfaceCoordinates.class,
			SurfaceCoordinates.class, SurfaceCoordinates.class, SurfaceCoordinates.class, SurfaceCoordinates.class,
			CurveCoordinates.class, CurveCoordinates.class, ShapeCoordinates.class };
	/**
	 * Mirrors classes index by index with one instance each, so the class at i must match the
	 * object at i; BTopicBinding sits at 27 in both. The instances are made once with the mapping,
	 * and every b() call passes on these same objects.
	 */
	private e[] marshallers = { new GeometryChoiceCodec(), new PointMarshaller(), new CircleCodec(),
			new EllipseCodec(), new CylinderCodec(), new EllipticCylinderCodec(), new LineStringCodec(),
			new LinearRingCodec(), new MultiLineStringCodec(), new MultiPointMarshaller(), new PolygonMarshaller(),
			new MultiPolygonMarshaller(), new MultiCircleCodec(), new MultiEllipseCodec(), new MultiCylinderCodec(),
			new MultiEllipticCylinderCodec(), new BoxCodec(), new ChoiceBinder(), new CategoryTopicBinding(),
			new STopicBinder(), new TTopicBinder(), new HTopicBinder(), new MTopicBinder(), new DayTopicBinding(),
			new DTopicBinding(), new DtTopicBinding(), new ITopicBinder(), new BTopicBinding(), new FTopicBinding(),
			new EnumTopicBinding(), new VenumTopicBinder(), new MenumTopicBinder(), new MvenumTopicBinder(),
			new LinkBinder(), new QualifiedLinkBinder(), new FragmentBinder(), new IfoiBinder(),
			new IfoiHeaderBinder(), new FeatureMemberBinder(), new IfoisBinder(), new SurfaceCoordinates(),
			new SurfaceCoordinates(), new SurfaceCoordinates(), new SurfaceCoordinates(), new SurfaceCoordinates(),
			new CurveCoordinates(), new CurveCoordinates(), new ShapeCoordinates() };
	/**
	 * Holds 48 dotted type names aligned with classes. Indexes 0–39 name one type per binding,
	 * with Topic at 17 going to ChoiceBinder. Indexes 40–47 repeat Point, Circle, Ellipse,
	 * Cylinder, EllipticCylinder, LineString, LinearRing and BBox for the coordinate classes.
	 */
	private String[] elementNames = { "com.briravio.portal.content.ifois.gml.memory.Geometry",
			"com.briravio.portal.content.ifois.gml.memory.Point", "com.briravio.portal.content.ifois.gml.memory.Circle",
			"com.briravio.portal.content.ifois.gml.memory.Ellipse",
			"com.briravio.portal.content.ifois.gml.memory.Cylinder",
			"com.briravio.portal.content.ifois.gml.memory.EllipticCylinder",
			"com.briravio.portal.content.ifois.gml.memory.LineString",
			"com.briravio.portal.content.ifois.gml.memory.LinearRing",
			"com.briravio.portal.content.ifois.gml.memory.MultiLineString",
			"com.briravio.portal.content.ifois.gml.memory.MultiPoint", "com.briravio.portal.content.ifois.gml.memory.Polygon",
			"com.briravio.portal.content.ifois.gml.memory.MultiPolygon",
			"com.briravio.portal.content.ifois.gml.memory.MultiCircle",
			"com.briravio.portal.content.ifois.gml.memory.MultiEllipse",
			"com.briravio.portal.content.ifois.gml.memory.MultiCylinder",
			"com.briravio.portal.content.ifois.gml.memory.MultiEllipticCylinder",
			"com.briravio.portal.content.ifois.gml.memory.BBox",
			"com.briravio.portal.content.ifois.memory.Topic", "com.briravio.portal.content.ifois.memory.CategoryTopic",
			"com.briravio.portal.content.ifois.memory.STopic", "com.briravio.portal.content.ifois.memory.TTopic",
			"com.briravio.portal.content.ifois.memory.HTopic", "com.briravio.portal.content.ifois.memory.MTopic",
			"com.briravio.portal.content.ifois.memory.DayTopic", "com.briravio.portal.content.ifois.memory.DTopic",
			"com.briravio.portal.content.ifois.memory.DtTopic", "com.briravio.portal.content.ifois.memory.ITopic",
			"com.briravio.portal.content.ifois.memory.BTopic", "com.briravio.portal.content.ifois.memory.FTopic",
			"com.briravio.portal.content.ifois.memory.ETopic", "com.briravio.portal.content.ifois.memory.VETopic",
			"com.briravio.portal.content.ifois.memory.METopic", "com.briravio.portal.content.ifois.memory.MVETopic",
			"com.briravio.portal.content.ifois.memory.Link", "com.briravio.portal.content.ifois.memory.QualifiedLink",
			"com.briravio.portal.content.ifois.memory.Fragment", "com.briravio.portal.content.ifois.memory.Ifoi",
			"com.briravio.portal.content.ifois.memory.IfoiHeader", "com.briravio.portal.content.ifois.memory.FeatureMember",
			"com.briravio.portal.content.ifois.memory.Ifois", "com.briravio.portal.content.ifois.gml.memory.Point",
			"com.briravio.portal.content.ifois.gml.memory.Circle", "com.briravio.portal.content.ifois.gml.memory.Ellipse",
			"com.briravio.portal.content.ifois.gml.memory.Cylinder",
			"com.briravio.portal.content.ifois.gml.memory.EllipticCylinder",
			"com.briravio.portal.content.ifois.gml.memory.LineString",
			"com.briravio.portal.content.ifois.gml.memory.LinearRing", "com.briravio.portal.content.ifois.gml.memory.BBox" };
	/**
	 * Only a() receives these two URIs; b() is given no namespace table.
	 */
	private String[] namespaceUris = { "", "http://www.w3.org/XML/1998/namespace" };
	/**
	 * Has 40 entries, so only indexes 0–39 get a name and 40–47 have none. Indexes 0
	 * (GeometryChoiceCodec) and 17 (ChoiceBinder) are null. For example, index 27 is "bTopic",
	 * matching BTopicBinding at 27 and the literal its methods pass to the context; "Box" at 16
	 * stands beside the BBox type name.
	 */
	private String[] localNames = { null, "Point", "Circle", "Ellipse", "Cylinder", "EllipticCylinder", "LineString",
			"LinearRing", "MultiLineString", "MultiPoint", "Polygon", "MultiPolygon", "MultiCircle", "MultiEllipse",
			"MultiCylinder", "MultiEllipticCylinder", "Box", null, "categoryTopic", "sTopic", "tTopic", "hTopic",
			"mTopic", "dayTopic", "dTopic", "dtTopic", "iTopic", "bTopic", "fTopic", "enumTopic", "venumTopic",
			"menumTopic", "mvenumTopic", "link", "qualifiedLink", "fragment", "ifoi", "ifoiHeader", "featureMember",
			"ifois" };
	/**
	 * Forty-two slots, all null by Java default because nothing here assigns them; b() passes the
	 * array on as is.
	 */
	private String[] attributeNames = new String[42];
	/**
	 * Handed to b() as null; nothing in this class sets prefixes.
	 */
	private String[] prefixes = null;

	/**
	 * Builds a new a_2 on each call from the type names, the classes and the URIs, so the first
	 * two arrays must stay aligned by index.
	 */
	@Override
	public d a() {
		return new org.a.a.a.a_2(this.elementNames, this.classes, this.namespaceUris);
	}

	/**
	 * Builds a new org.a.a.a.b on each call. The literal 48 equals the length of classes,
	 * marshallers and elementNames, so adding a mapping means extending all three arrays and this
	 * count together. localNames and attributeNames keep their own lengths.
	 */
	@Override
	public f b() {
		return new org.a.a.a.b(48, this.marshallers, this.attributeNames, this.localNames,
				this.prefixes);
	}

}
