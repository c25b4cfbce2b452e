/*
 * Base for path elements that hold a name and an array of PathNode entries. The copy constructor
 * and setPathData obtain arrays through BitmapConverter.copyNodes. When BitmapConverter.canMorph
 * accepts the current and incoming arrays, setPathData instead overwrites the existing nodes.
 */
package unnamed;

public abstract class AbstractPath extends VectorElement {
    public String pathName;
    public PathNode[] pathData = null;
    public int pathIndex = 0;

    public AbstractPath(AbstractPath abstractPath) {
        this.pathName = abstractPath.pathName;
        this.pathData = BitmapConverter.copyNodes(abstractPath.pathData);
    }

    public AbstractPath () {

    }

    public String getPathName() {
        return this.pathName;
    }

    public PathNode[] getPathData() {
        return this.pathData;
    }

    public void setPathData(PathNode[] pathDataExports) {
        if (!BitmapConverter.canMorph(this.pathData, pathDataExports)) {
            this.pathData = BitmapConverter.copyNodes(pathDataExports);
            return;
        }
        // Writing into the existing nodes keeps the same array and node objects, so a caller
        // holding the result of getPathData sees the new values; the loops index this.pathData by
        // the incoming node and param counts.
        PathNode[] pathDataArray = this.pathData;
        for(int i = 0; i < pathDataExports.length; i++) {
            pathDataArray[i].type = pathDataExports[i].type;
            for(int j = 0; j < pathDataExports[i].params.length; j++) {
                pathDataArray[i].params[j] = pathDataExports[i].params[j];
            }
        }
    }
}
