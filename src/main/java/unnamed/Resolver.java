/*
 * Maps a camera use-case type and an index to a resolved type; DEFAULT is a shared instance.
 */
package unnamed;

public interface Resolver
{
    static final DefaultResolver DEFAULT = new DefaultResolver();

    ResolvedType resolve(CameraUseCaseType useCaseType, int index);
}
