/*
 * Checks that the path builders Images inherits from AbstractImageResource all derive from
 * getRootPath: with the default root every path starts with /image, and overriding that one method
 * moves all four paths together.
 */
package ru.elrinex.gxt.shared.dispatch.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;

public class AbstractImageResourceTest {
    /**
     * Fills the abstract upload, clear and save methods with no-ops returning null, so only the
     * inherited path builders run.
     */
    private static class Images implements AbstractImageResource<ImageEntity> {
        public void clearTempImage(String tmpKey) {
        }

        public UploadImageResponse uploadTempImageFromUrl(String tmpKey, String url) {
            return null;
        }

        public UploadImageResponse uploadTempImageFromMultipart(String tmpKey) {
            return null;
        }

        public ImageEntity save(String tmpKey) {
            return null;
        }
    }

    @Test
    public void pathsStartFromTheDefaultRoot() {
        Images images = new Images();
        assertEquals("/image/5", images.getImageByIdPath(5));
        assertEquals("/image/5/100/50", images.getImageByIdPath(5, 100, 50));
        assertEquals("/image/uploaded_image?tmpKey=k", images.getImageByTempKeyPath("k"));
        assertEquals("/image/upload_image?tmpKey=k", images.getImageUploadFormPath("k"));
    }

    @Test
    public void pathsFollowAnOverriddenRoot() {
        // Only getRootPath is overridden, so a builder that kept the root itself would still
        // return /image paths here; for id 5 the expected path becomes /api/avatar/5.
        Images images = new Images() {
            @Override
            public String getRootPath() {
                return "/api/avatar";
            }
        };
        assertEquals("/api/avatar/5", images.getImageByIdPath(5));
        assertEquals("/api/avatar/5/100/50", images.getImageByIdPath(5, 100, 50));
        assertEquals("/api/avatar/uploaded_image?tmpKey=k", images.getImageByTempKeyPath("k"));
        assertEquals("/api/avatar/upload_image?tmpKey=k", images.getImageUploadFormPath("k"));
    }
}
