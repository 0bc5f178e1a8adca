/*
 * The whole video-info answer as fastjson builds it in UpsClient.parse: one field per top-level
 * key, set through the public setters, each holding a part type from this package. Keys with no
 * matching setter are ignored by the parse. A part the answer lacks leaves its field null, so
 * readers must check each getter's result.
 */
package com.youku.upsplayer.module;

/**
 * The video-info server's answer for one video, parsed from its JSON (each part under the key of
 * its field's name); a part the answer lacks is null.
 */
public class VideoInfo {
    private Video video;
    /**
     * One entry per stream the answer lists. It is null, not empty, when the key is absent.
     */
    private Stream[] stream;
    private Show show;
    private Dvd dvd;
    private Controller controller;
    private Fee fee;
    private Pay pay;
    private Trial trial;
    private User user;
    /**
     * UpsClient.parse does not inspect this part, so an answer carrying only an error still
     * reaches the callback with connect_success true.
     */
    private PlayError error;
    private Security security;
    private Videos videos;
    private Token token;
    private Playlog playlog;
    private Uploader uploader;
    private AppBuyInfo app_buy_info;
    private VipPayInfo vip_pay_info;
    private ZPdPayInfo zpd_pay_info;
    /**
     * Declared as String, so this part is not parsed into a type of its own.
     */
    private String ad;
    private Ups ups;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Returns the array itself, not a copy, so changes made by a caller show in this object.
     */
    public Stream[] getStream() {
        return stream;
    }

    public void setStream(Stream[] stream) {
        this.stream = stream;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public Dvd getDvd() {
        return dvd;
    }

    public void setDvd(Dvd dvd) {
        this.dvd = dvd;
    }

    public Controller getController() {
        return controller;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public Trial getTrial() {
        return trial;
    }

    public void setTrial(Trial trial) {
        this.trial = trial;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PlayError getError() {
        return error;
    }

    public void setError(PlayError error) {
        this.error = error;
    }

    public Security getSecurity() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    public Videos getVideos() {
        return videos;
    }

    public void setVideos(Videos videos) {
        this.videos = videos;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public Playlog getPlaylog() {
        return playlog;
    }

    public void setPlaylog(Playlog playlog) {
        this.playlog = playlog;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    /**
     * Named after the answer's key app_buy_info, like the vip_pay_info and zpd_pay_info pairs
     * below.
     */
    public AppBuyInfo getApp_buy_info() {
        return app_buy_info;
    }

    public void setApp_buy_info(AppBuyInfo app_buy_info) {
        this.app_buy_info = app_buy_info;
    }

    public VipPayInfo getVip_pay_info() {
        return vip_pay_info;
    }

    public void setVip_pay_info(VipPayInfo vip_pay_info) {
        this.vip_pay_info = vip_pay_info;
    }

    public ZPdPayInfo getZpd_pay_info() {
        return zpd_pay_info;
    }

    public void setZpd_pay_info(ZPdPayInfo zpd_pay_info) {
        this.zpd_pay_info = zpd_pay_info;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public Ups getUps() {
        return ups;
    }

    public void setUps(Ups ups) {
        this.ups = ups;
    }
}
