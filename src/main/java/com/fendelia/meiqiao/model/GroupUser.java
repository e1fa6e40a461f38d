/*
 * Group member bean whose identity rests only on identifier. equals and hashCode ignore faceUrl
 * and nickName, so two instances with the same identifier count as one in sets and map keys.
 */
package com.fendelia.meiqiao.model;

/**
 * 群成员实体类
 */
public class GroupUser {
    private String identifier; //用户名
    private String faceUrl;
    private String nickName;
    public String getFaceUrl() {
        return faceUrl;
    }
    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
    public String getIdentifier() {
        return identifier;
    }
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain GroupUser.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupUser or = (GroupUser) obj;
        // identifier must be set before instances are compared or hashed.
        return identifier.equals(or.identifier);
    }
    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

}
