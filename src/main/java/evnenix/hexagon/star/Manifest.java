/*
 * Holds the package's custom permission names as string constants for code to reference.
 */
package evnenix.hexagon.star;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "evnenix.hexagon.star.permission.C2D_MESSAGE";
		public static final String KW_SDK_BROADCAST = "evnenix.hexagon.star.permission.KW_SDK_BROADCAST";
	}
}
