/*
 * Three display modes for the workspace: normal, spring-loaded and small.
 */
package unnamed;

public enum ScreenMode {
	NORMAL, SPRING_LOADED, SMALL
}
