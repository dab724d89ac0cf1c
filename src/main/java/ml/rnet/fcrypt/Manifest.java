package ml.rnet.fcrypt;

/**
 * Holds the package's own C2D_MESSAGE permission name as a constant.
 */
public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "ml.rnet.fcrypt.permission.C2D_MESSAGE";
	}
}
