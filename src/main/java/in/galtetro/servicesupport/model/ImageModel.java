/*
 * A picked or captured image: its file name and path.
 */
package in.galtetro.servicesupport.model;

public class ImageModel {
    private String imageName;

    private String imagePath;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
