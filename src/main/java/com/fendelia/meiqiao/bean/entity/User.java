/*
 * Holds one user record as parsed from JSON: profile fields such as nickname, avatar and gender, a
 * cell string, and several token and signature strings. Each field is tied to its JSON key by
 * SerializedName and is exposed through getters and setters that store values unchanged.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户实体
 */
public class User implements IEntity {

    @SerializedName("id")
    private int id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;
    /**
     * gender and is_talent are plain int codes. Nothing here restricts their range or turns them
     * into booleans or enums.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("cell")
    private String cell;
    @SerializedName("is_talent")
    private int isTalent;
    /**
     * token, usersig, guid and sig_mark are separate strings, and the class neither checks nor
     * relates them.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("usersig")
    private String userSig;
    @SerializedName("guid")
    private String guid;
    /**
     * The sig_mark key is stored here as identifier, the same key that VideoListBiz stores as
     * identifer.
     */
    @SerializedName("sig_mark")
    private String identifier;
    @SerializedName("info")
    private String info;
    /**
     * horoscope is a nested Horoscope object and stays null when the JSON has no horoscope key.
     */
    @SerializedName("horoscope")
    private Horoscope horoscope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public int getIsTalent() {
        return isTalent;
    }

    public void setIsTalent(int isTalent) {
        this.isTalent = isTalent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Horoscope getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(Horoscope horoscope) {
        this.horoscope = horoscope;
    }
}
