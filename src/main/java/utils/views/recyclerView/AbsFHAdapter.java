/*
 * Declares an empty public class with no fields or methods.
 */
package utils.views.recyclerView;

public class AbsFHAdapter  {
}
