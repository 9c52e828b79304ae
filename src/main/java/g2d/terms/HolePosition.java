package g2d.terms;

/**
 * The place of a hole in a term's text.
 */
public class HolePosition {
}
