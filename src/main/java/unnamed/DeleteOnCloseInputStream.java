package unnamed;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class DeleteOnCloseInputStream extends FilterInputStream {

	private File file;

	DeleteOnCloseInputStream(CacheFiles files, InputStream in, File file) {
		super(in);
		this.file = file;
	}

	/**
	 * File corresponding to the stream should be deleted on close.
	 */
	@Override
	public final void close() throws IOException {
		// The wrapped stream is closed before deleting, so the file is not held open at delete
		// time. If close throws, the delete is skipped.
		super.close();
		file.delete();
	}

}
