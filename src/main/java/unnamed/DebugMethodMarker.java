package unnamed;

// Marker object handed to the debugger to identify the calling method.
final class DebugMethodMarker {
	/**
	 * The constructor keeps nothing; the builder argument is ignored.
	 */
	DebugMethodMarker(final RichMediaHtmlBuilder richMediaHtmlBuilder) {
	}
}
