/*
 * Holds seven fixed MenuItem slots as named fields rather than a list, each null until its setter
 * runs.
 */
package com.veldato.module.common.Model;

public class MenuBean {


    /**
     * Because the slots are separate fields, adding or removing a menu entry means adding or
     * removing a field with its getter and setter; a reader of any slot must allow for null, since
     * nothing fills defaults.
     */
    private MenuItem news;

    private MenuItem liveBroadcast;

    private MenuItem onDemand;

    private MenuItem interaction;

    private MenuItem service;

    /**
     * e_commerce keeps its underscore in the accessor names getE_commerce and setE_commerce.
     */
    private MenuItem e_commerce;

    private MenuItem personalCenter;


    public MenuItem getE_commerce() {
        return e_commerce;
    }

    public MenuItem getInteraction() {
        return interaction;
    }

    public MenuItem getLiveBroadcast() {
        return liveBroadcast;
    }

    public MenuItem getNews() {
        return news;
    }

    public MenuItem getOnDemand() {
        return onDemand;
    }

    public MenuItem getPersonalCenter() {
        return personalCenter;
    }

    public MenuItem getService() {
        return service;
    }

    public void setE_commerce(MenuItem e_commerce) {
        this.e_commerce = e_commerce;
    }

    public void setInteraction(MenuItem interaction) {
        this.interaction = interaction;
    }

    public void setLiveBroadcast(MenuItem liveBroadcast) {
        this.liveBroadcast = liveBroadcast;
    }

    public void setNews(MenuItem news) {
        this.news = news;
    }

    public void setOnDemand(MenuItem onDemand) {
        this.onDemand = onDemand;
    }

    public void setPersonalCenter(MenuItem personalCenter) {
        this.personalCenter = personalCenter;
    }

    public void setService(MenuItem service) {
        this.service = service;
    }

}
