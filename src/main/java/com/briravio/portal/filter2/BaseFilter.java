/*
 * Tests one field of a tree record against a predicate. A static table is filled once, when the
 * class loads. It maps a value-type row and an operator column to a predicate instance, and cells
 * left unfilled stay null, such as most of row 5. matches finds the field node by numeric id first
 * and by alternate name second, then hands it to the assigned predicate. With no predicate or no
 * node found, the record does not match.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.Tree;

public class BaseFilter {
    /**
     * Null until assigned; while null, matches returns false for every tree without looking up any
     * node.
     */
    protected FieldPredicate predicate = null;

    /**
     * Static, so each cell's predicate object is shared by every filter; rows 1, 2 and 9 hold the
     * same string tests as separate instances.
     */
    protected static final FieldPredicate[][] tests;

    String fieldName = null;

    int operator = 6;

    String altFieldName = null;

    /**
     * Sentinel that evaluates to -2 and means no id is set; fieldIndex starts at it.
     */
    private static int UNSET = -1 * 2;

    int fieldIndex = UNSET;

    int matchMode = 1;

    /**
     * Protected, so only subclasses and package code create filters; every field keeps its
     * declared default.
     */
    protected BaseFilter() {
    }

    static {
	// rows: value types; columns: 0 less (or equal), 1 greater (or equal),
	// 2 equal, 3 not equal, 4 contains, 5 equal ignoring case
	tests = new FieldPredicate[12][6];
	tests[0][0] = new IntLessOrEqual();
	tests[0][1] = new IntGreaterOrEqual();
	tests[0][2] = new IntEquals();
	tests[0][3] = new IntNotEquals();

	tests[1][0] = new StringLessThan();
	tests[1][1] = new StringGreaterThan();
	tests[1][2] = new StringEquals();
	tests[1][3] = new StringNotEquals();
	tests[1][4] = new StringContains();
	tests[1][5] = new StringEqualsIgnoreCase();

	tests[2][0] = new StringLessThan();
	tests[2][1] = new StringGreaterThan();
	tests[2][2] = new StringEquals();
	tests[2][3] = new StringNotEquals();
	tests[2][4] = new StringContains();
	tests[2][5] = new StringEqualsIgnoreCase();

	tests[3][0] = new FloatLessOrEqual();
	tests[3][1] = new FloatGreaterOrEqual();
	tests[3][2] = new FloatEquals();
	tests[3][3] = new FloatNotEquals();

	tests[4][0] = new DateTimeBefore();
	tests[4][1] = new DateTimeAfter();
	tests[4][2] = new DateTimeEquals();
	tests[4][3] = new DateTimeNotEquals();

	tests[5][2] = new BooleanEquals();
	tests[5][3] = new BooleanXor();

	tests[6][2] = new StringEqualsNull();
	tests[6][3] = new StringNotEqualsNull();
	tests[6][4] = new StringContainsSecond();

	tests[7][0] = new DateBefore();
	tests[7][1] = new DateAfter();
	tests[7][2] = new DateEquals();
	tests[7][3] = new DateNotEquals();

	tests[8][0] = new StringLessThanEmpty();
	tests[8][1] = new StringGreaterThanEmpty();
	tests[8][2] = new StringEqualsTrimmed();
	tests[8][3] = new StringNotEqualsTrimmed();
	tests[8][4] = new StringContainsThird();

	tests[9][0] = new StringLessThan();
	tests[9][1] = new StringGreaterThan();
	tests[9][2] = new StringEquals();
	tests[9][3] = new StringNotEquals();
	tests[9][4] = new StringContains();
	tests[9][5] = new StringEqualsIgnoreCase();

	tests[10][2] = new StringEqualsEmpty();
	tests[10][3] = new StringNotEqualsEmpty();
	tests[10][4] = new StringContainsFirst();

	tests[11][2] = new StringEqualsOther();
	tests[11][3] = new StringNotEqualsOther();
	tests[11][4] = new StringContainsFourth();
    }

    public boolean matches(Tree tree) {
	boolean matches = false;
	if (predicate != null) {
	    Node node = null;
	    
	    // A fieldIndex of -2 skips the id lookup, so only altFieldName can find the node.
	    if( fieldIndex != UNSET ) 
		node = tree.findById(fieldIndex);
	    
	    // Name lookup is the fallback, used when the id is unset or finds nothing. For example,
	    // fieldIndex 5 is absent from the tree, altFieldName is set, so the node is looked up by
	    // that name.
	    if( node == null && altFieldName != null ) 
		node = tree.findByName( altFieldName );

	    if (node != null) {
		matches = predicate.test(node);
	    }
	}
	return matches;
    }
}
