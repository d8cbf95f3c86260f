package dortavel.com.yituimageutil;

/**
 * The service that receives the compressed images; the app sets its subclass of
 * DefaultImageResultService once at start.
 */
public class ResultServiceConfig {
    private static final ResultServiceConfig instance = new ResultServiceConfig();

    private Class<? extends DefaultImageResultService> resultServiceClass;

    public static ResultServiceConfig getInstance() {
        return instance;
    }

    public void setResultService(Class<? extends DefaultImageResultService> serviceClass) {
        this.resultServiceClass = serviceClass;
    }

    public Class<? extends DefaultImageResultService> getResultServiceClass() {
        return resultServiceClass;
    }
}
