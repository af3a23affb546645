package com.velrivio.banner_system.ingamebanner;

/*
* Any Ad view interface inherit this interface
* Collect any item &&action fit for ad banner;
* */
public interface AdViewModule {
    void setOnBannerClickListener(OnBannerClickListener listener);

    /**
     * Called when the hosting screen resumes or pauses.
     */
    void resume();

    void pause();

    int getid();

    void loadContent();
}
