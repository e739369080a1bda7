// Stand-in for the renamed Luban-style compressor (lib.image.compress): decides which images are compressed.
package lib.image.compress;

public interface CompressFilter {
    boolean shouldCompress(String path);
}
