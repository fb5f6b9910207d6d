package com.quareto.cashon;

public final class Manifest {
	/**
	 * Full permission name, scoped by the com.quareto.cashon package prefix.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.quareto.cashon.permission.C2D_MESSAGE";
	}
}
