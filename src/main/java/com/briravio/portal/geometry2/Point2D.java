/*
 * Mutable double-precision point whose nearness test uses an absolute tolerance of 0.00001 on each
 * axis, and whose compareTo builds an ordering on top of that test.
 */
package com.briravio.portal.geometry2;

public class Point2D implements Point
{
		private double y;
		private double x;
		/**
		 * Places the point on the diagonal, with x and y both set to v.
		 */
		public Point2D(double v)
		{
			this.x = this.y = v;
		}
        public Point2D(double x,double y) 
        {
            this.x = x;
            this.y = y;
        }
        public double getX() { return x; }
        public void copyFrom(Point p){x=p.getX();y=p.getY();}
        public boolean isWithin(Point min,Point max){return (min.getX()<=x && x<=max.getX() && min.getY()<=y && y<=max.getY());}
        public double getY() { return y; }
        public Point midpoint(Point p2) {return new Point2D((x+p2.getX())*.5,(y+p2.getY())*.5);}
        public Point copy() {return new Point2D(x,y);}
        public boolean isNear(Point p)
        {
        	// Both axes must differ by less than 0.00001; the bound is absolute, not scaled by the
        	// size of the coordinates.
        	return (Math.abs(p.getX()-x)<0.00001 &&
        			Math.abs(p.getY()-y)<0.00001);
        }

		/**
		 * Returns 0 for near points; otherwise -1 or 1 when both axes differ in the same
		 * direction, else the sign of the summed differences, then of the x difference, then of
		 * the y difference.
		 */
		public int compareTo(Object o)
		{
			int result = 0;
			Point p = (Point)o;
			if (!isNear(p))
			{
				 if (x<p.getX() && y<p.getY()) result = -1;
				 else if (x>p.getX() && y>p.getY()) result = 1;
				 else
				 {
					// Example: this (0,3) against p (2,0) gives v = -2 + 3 = 1, so result is 1.
					double v = (x-p.getX())+(y-p.getY());
					if (v<0) result = -1;
					else if (v>0) result = 1;
					else
					{
						v = (x-p.getX());
						if (v<0) result = -1;
						else if (v>0) result = 1;
						else
						{
							v = (y-p.getY());
							if (v<0) result = -1;
							else if (v>0) result = 1;
						}
					}
				 }
			}
			return result;
		}
}
