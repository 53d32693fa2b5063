package cn.bralevia.entities.plugins;

/**
 * valueOf() must match the names exactly, including the EMPTYTARGETOBJECY spelling.
 */
public enum RecycleExceptionStatus {
	NORMAL, DELETED, UNDELETABLE, EMPTYLIST, EMPTYPRIMARYKEY, UNNORMAL, EMPTYLISTANDPRIMARYKEY, EMPTYENTITY, EMPTYTARGETOBJECY
}
