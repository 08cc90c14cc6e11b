/*
 * Declares an empty class with no members in the query entity package.
 */
package org.elteren.service.util.query.entity;

public class QApplication {
}
