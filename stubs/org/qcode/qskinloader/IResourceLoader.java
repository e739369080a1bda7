// Stand-in for QSkinLoader's org.qcode.qskinloader.IResourceLoader: where a skin's resources come from.
package org.qcode.qskinloader;

public interface IResourceLoader {
}
