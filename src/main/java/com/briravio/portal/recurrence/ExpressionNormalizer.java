/*
 * Rewrites an Orderable tree without changing the input: an equal-axis Sizer becomes a Vector2,
 * and each Ranged is rebuilt from its normalized members.
 */
package com.briravio.portal.recurrence;

import com.briravio.portal.tree.geometry.GeometryProvider;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Ranged;
import com.briravio.portal.tree.geometry.Scaler;
import com.briravio.portal.tree.geometry.Sizer;
import com.briravio.portal.tree.geometry.Vector2;

public class ExpressionNormalizer {

	/**
	 * Replaces a Sizer whose lower and upper values are equal by a Vector2
	 * and normalizes the members of a Ranged recursively; anything else is
	 * returned unchanged.
	 */
	public static Orderable normalize(Orderable source) {
		Orderable result;
		if (source instanceof Sizer) {
			Sizer sizer = (Sizer) source;
			// Uses exact equality, so axes that differ at all leave the Sizer as it is.
			if (sizer.getSemiMajor() == sizer.getSemiMinor()) {
				// The result is cast to Vector2 and its shape to Scaler, so create must return
				// those types for this argument.
				Vector2 vector = (Vector2) GeometryProvider.instance().create(9, null, null);
				result = vector;
				Scaler scaler = (Scaler) vector.asShape();
				scaler.setCenter(sizer.getCenterX(), sizer.getCenterY(), sizer.getCenterZ());
				scaler.setRadius(sizer.getSemiMajor());
			} else {
				result = source;
			}
		} else if (source instanceof Ranged) {
			// A new Ranged is filled rather than the source being changed, and members keep their
			// order.
			Ranged cloned = (Ranged) GeometryProvider.instance().create(12, null, null);
			Ranged rng = (Ranged) source;
			for (int i = 0; i < rng.getMemberCount(); i++) {
				Orderable child = normalize(rng.getMember(i));
				cloned.asCollection().addMember(child);
			}
			result = cloned;
		} else {
			result = source;
		}
		return result;
	}
}
