/*
 * Mutable pair of a link string and an image string, set by the constructor and replaceable
 * through setters.
 */
package com.SR.app_utils;

public class MoreAppBunce {
    private String _link, _Image;

    public MoreAppBunce(String link, String image) {
        _link = link;
        _Image = image;
    }

    public String getLink() {
        return _link;
    }

    public void setLink(String _link) {
        this._link = _link;
    }

    public String getImage() {
        return _Image;
    }

    public void setImage(String _Image) {
        this._Image = _Image;
    }
}
