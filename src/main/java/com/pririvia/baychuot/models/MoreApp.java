/*
 * Holds one more-apps entry as four mutable strings, each null until its setter runs. There is no
 * constructor beyond the default and no checking, so a getter returns exactly the text last set,
 * null included.
 */
package com.pririvia.baychuot.models;

/**
 * One app of the more-apps list.
 */
public class MoreApp {
    private String name;
    private String description;
    private String linkdown;
    private String logolink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkdown() {
        return linkdown;
    }

    public void setLinkdown(String linkdown) {
        this.linkdown = linkdown;
    }

    public String getLogolink() {
        return logolink;
    }

    public void setLogolink(String logolink) {
        this.logolink = logolink;
    }
}
