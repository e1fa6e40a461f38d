/*
 * Declares one static method per server endpoint. Each packs its arguments into a key/value map
 * and hands it, with the endpoint path and the response class to parse into, to BaseApi's get,
 * post or multiPost. GET calls put the map into the signed URL, POST calls send it as a form body,
 * and multiPost calls send Uri values as files and the rest as text. These methods only build and
 * return the Volley Request; none of them adds it to a queue. Private helpers fix the tab code
 * shared by the favor list and favor update calls.
 */
package com.fendelia.meiqiao.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fendelia.meiqiao.bean.DresserDetail;
import com.fendelia.meiqiao.bean.HomeMineBean;
import com.fendelia.meiqiao.bean.LiveGuideBean;
import com.fendelia.meiqiao.bean.ProductDetailBean;
import com.fendelia.meiqiao.bean.ProductsBean;
import com.fendelia.meiqiao.bean.SaunterBean;
import com.fendelia.meiqiao.bean.SaunterDetailBean;
import com.fendelia.meiqiao.bean.SplashBean;
import com.fendelia.meiqiao.bean.UpdateBean;
import com.fendelia.meiqiao.bean.VideoDetail;
import com.fendelia.meiqiao.bean.VideoPlayBean;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.SearchIndexBiz;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.business.TalentCareBiz;
import com.fendelia.meiqiao.bean.business.TalentFansListBiz;
import com.fendelia.meiqiao.bean.business.TalentLiveListBiz;
import com.fendelia.meiqiao.bean.business.ThirdPartyBiz;
import com.fendelia.meiqiao.bean.business.UpdateUserBiz;
import com.fendelia.meiqiao.bean.business.UserTalentListBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 接口定义
 */

public class ClientApi extends BaseApi {
  /**
   * Private constructor; the class is used only through its static methods.
   */
  private ClientApi() {}

  /**
   * The coordinates are boxed Doubles and reach the URL through String.valueOf, so 31.2 becomes
   * "31.2". Sent as GET, they are covered by the sign.
   */
  public static Request<BaseBiz> addLocation(double latitude, double longitude,
                                             Response.Listener<BaseBiz> listener,
                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("latitude", latitude);
    params.put("longitude", longitude);
    return get("statistics/location", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * Verifies an SMS code via POST. When source is 1 the source and open_id fields are left out;
   * any other value sends both, with code used as open_id.
   */
  public static Request<SignInBiz> checkCode(String cell, String verifyCode,
                                             int source, String code,
                                             Response.Listener<SignInBiz> listener,
                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    // A fixed country_code, the same value used by every other call here that sends a cell number.
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("verify_code", verifyCode);
    if (source != 1) {
      params.put("source", source);
      params.put("open_id", code);
    }
    return post("User/checkCode", SignInBiz.class, params, listener, errorListener);
  }

  /**
   * Passes null for both listeners, so ErrorListener returns early and no caller is told about a
   * failure.
   */
  public static Request<BaseBiz> collectKdtOrder(String orderId) {
    Map<String, Object> params = new HashMap<>();
    params.put("orderid", orderId);
    return get("order/collectKdtOrder", BaseBiz.class, params, null, null);
  }

  /**
   * Parses into the bare ApiBiz, so only status and msg are read from the reply. All four fields
   * go in the POST body, so none of them enter the sign.
   */
  public static Request<ApiBiz> feedback(String name,
                                         String cell,
                                         String contact,
                                         String content,
                                         Response.Listener<ApiBiz> listener,
                                         OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("name", name);
    params.put("cell", cell);
    params.put("contact", contact);
    params.put("content", content);
    return post("Feedback/submit", ApiBiz.class, params, listener, errorListener);
  }

  /**
   * Shared by the product and video favor lists. Callers choose only the tab code, which is sent
   * as the tab query field.
   */
  private static Request<MyFavorBiz> getFavorList(int tab, int lid,
                                           Response.Listener<MyFavorBiz> listener,
                                           OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("tab", tab);
    params.put("lid", lid);
    return get("favor/getList", MyFavorBiz.class, params, listener, errorListener);
  }

  /**
   * Tab 45 is the same code updateProductFavor sends, so the product favor list and product favor
   * updates use one value.
   */
  public static Request<MyFavorBiz> getFavorProductList(int lid, Response.Listener<MyFavorBiz> listener,
                                                 OnErrorListener errorListener) {
    return getFavorList(45, lid, listener, errorListener);
  }

  /**
   * Tab 41 matches the code updateVideoFavor sends, so changing one without the other splits the
   * video favor calls.
   */
  public static Request<MyFavorBiz> getFavorVideoList(int lid, Response.Listener<MyFavorBiz> listener,
                                               OnErrorListener errorListener) {
    return getFavorList(41, lid, listener, errorListener);
  }

  /**
   * Passes null params; get's null check skips them, so the URL holds only the defaults and the
   * sign.
   */
  public static Request<HomeMineBean> getHomeMine(Response.Listener<HomeMineBean> listener,
                                                  OnErrorListener errorListener){
    return get("user/getHomeMine", HomeMineBean.class, null, listener, errorListener);
  }

  /**
   * pid goes out as a GET field; pid 7 adds "pid=7&" before sign=.
   */
  public static Request<ProductDetailBean> getProductInfo(int pid,
                                                          Response.Listener<ProductDetailBean> listener,
                                                          OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("pid", pid);
    return get("product/getProductInfo", ProductDetailBean.class, params, listener, errorListener);
  }

  /**
   * No caller parameters, so the request URL carries only the defaults and the sign.
   */
  public static Request<SaunterBean> getSaunter(Response.Listener<SaunterBean> listener,
                                                OnErrorListener errorListener) {
    return get("strolling/index", SaunterBean.class, null, listener, errorListener);
  }

  /**
   * The order of these put calls does not decide the URL order; the HashMap's iteration order
   * does.
   */
  public static Request<SaunterDetailBean> getSaunterDetail(int prodid, int lid,
                                                            Response.Listener<SaunterDetailBean> listener,
                                                            OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("lid", lid);
    params.put("prodid", prodid);
    return get("strolling/classdetails", SaunterDetailBean.class, params, listener, errorListener);
  }

  /**
   * The argument named type is sent under the key id.
   */
  public static Request<ShareInfoBiz> getShareInfo(int type,
                                                   Response.Listener<ShareInfoBiz> listener,
                                                   OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", type);
    return get("Share/getShare", ShareInfoBiz.class, params, listener, errorListener);
  }

  /**
   * Uses the four-argument get, which forwards null params.
   */
  public static Request<SplashBean> getSplash(Response.Listener<SplashBean> listener,
                                              OnErrorListener errorListener) {
    return get("splash/getSplash", SplashBean.class, listener, errorListener);
  }

  public static Request<TalentFansListBiz> getTalentFansList(int id, int lid,
                                                             Response.Listener<TalentFansListBiz> listener,
                                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("lid", lid);
    return get("Talent/fansList", TalentFansListBiz.class, params, listener, errorListener);
  }

  /**
   * id is the only field; the reply is parsed into DresserDetail.
   */
  public static Request<DresserDetail> getTalentInfo(int id, Response.Listener<DresserDetail> listener,
                                                     OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    return get("Talent/talentInfo", DresserDetail.class, params, listener, errorListener);
  }

  /**
   * talentId is a long, boxed to Long and written by String.valueOf, so large ids keep all their
   * digits.
   */
  public static Request<TalentLiveListBiz> getTalentLiveList(long talentId,
                                                             int lid,
                                                             Response.Listener<TalentLiveListBiz> listener,
                                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", talentId);
    params.put("lid", lid);
    return get("Talent/liveList", TalentLiveListBiz.class, params, listener, errorListener);
  }

  /**
   * The talent id travels as talent_id here, unlike the id key used by the other Talent calls.
   */
  public static Request<ProductsBean> getTalentProductList(int id, int lid,
                                                           Response.Listener<ProductsBean> listener,
                                                           OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("lid", lid);
    params.put("talent_id", id);
    return get("Talent/prouductList", ProductsBean.class, params, listener, errorListener);
  }

  /**
   * A type of 0 selects user/strollingtalents and any other value selects User/talentList, with
   * the same lid field either way.
   */
  public static Request<UserTalentListBiz> getUserTalentList(int lid, int type,
                                                             Response.Listener<UserTalentListBiz> listener,
                                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("lid", lid);
    return type == 0 ? get("user/strollingtalents", UserTalentListBiz.class, params, listener, errorListener)
                     : get("User/talentList", UserTalentListBiz.class, params, listener, errorListener);
  }

  /**
   * A GET call, so id is part of the signed URL.
   */
  public static Request<LiveCloseBiz> liveClose(int id,
                                                Response.Listener<LiveCloseBiz> listener,
                                                OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    return get("Live/liveClose", LiveCloseBiz.class, params, listener, errorListener);
  }

  /**
   * Goes through multiPost. picPath, being a Uri, becomes a file part and title a text field. A
   * null picPath is not a Uri, so it would be sent as the text "null".
   */
  public static Request<VideoPlayBean> liveCreate(String title, Uri picPath,
                                                  Response.Listener<VideoPlayBean> listener,
                                                  OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("title", title);
    params.put("pic", picPath);
    return multiPost("Live/create", VideoPlayBean.class, params, listener, errorListener);
  }

  /**
   * No parameters; uses the four-argument get.
   */
  public static Request<LiveGuideBean> liveGuide(Response.Listener<LiveGuideBean> listener,
                                                 OnErrorListener errorListener) {
    return get("video/liveGuide", LiveGuideBean.class, listener, errorListener);
  }

  /**
   * Same tab and lid fields as videoList, but against video/liveListNew.
   */
  public static Request<VideoListBiz> liveList(int tab, int lid,
                                               Response.Listener<VideoListBiz> listener,
                                               OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("tab", tab);
    params.put("lid", lid);
    return get("video/liveListNew", VideoListBiz.class, params, listener, errorListener);
  }

  /**
   * Parses into VideoPlayBean, the same class liveCreate returns.
   */
  public static Request<VideoPlayBean> livePlay(int id, Response.Listener<VideoPlayBean> listener,
                                                OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    return get("video/videoPlaynew", VideoPlayBean.class, params, listener, errorListener);
  }

  /**
   * A GET call, so the id being reserved is part of the signed URL.
   */
  public static Request<BaseBiz> liveReserved(int id, Response.Listener<BaseBiz> listener,
                                              OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    return get("reserved/add", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * couponId is a String sent as cpid, and talentId is sent as talent_id.
   */
  public static Request<BaseBiz> receiveCoupon(int talentId, String couponId,
                                               Response.Listener<BaseBiz> listener,
                                               OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("talent_id", talentId);
    params.put("cpid", couponId);
    return get("Talent/receiveCoupon", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * POST, so cell and source go in the body and not in the sign. The argument named type is sent
   * as source.
   */
  public static Request<BaseBiz> reqVerifyCode(String cell, int type,
                                               Response.Listener<BaseBiz> listener,
                                               OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("source", type);
    return post("User/reqVerifyCode", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * Same fields as reqVerifyCode; only the endpoint path differs.
   */
  public static Request<BaseBiz> reqVerifyCode4Pwd(String cell, int type,
                                                   Response.Listener<BaseBiz> listener,
                                                   OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("source", type);
    return post("User/reqVerifyCode4Pwd", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * Same source rule as checkCode: source 1 omits source and open_id, and any other value sends
   * both, with openId as open_id.
   */
  public static Request<SignInBiz> resetPwd(String cell, String verifyCode, String pwd, int source,
                                             String openId, Response.Listener<SignInBiz> listener,
                                             OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("verify_code", verifyCode);
    params.put("pwd", pwd);
    if (source != 1) {
      params.put("source", source);
      params.put("open_id", openId);
    }
    return post("User/resetPwd", SignInBiz.class, params, listener, errorListener);
  }

  /**
   * Three-index form: no live_lid is sent, so the server receives only the video and product
   * indexes.
   */
  public static Request<SearchResultBiz> search(String key, int videoLid, int prodLid,
                                                Response.Listener<SearchResultBiz> listener,
                                                OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("key", key);
    params.put("video_lid", videoLid);
    params.put("product_lid", prodLid);
    return get("search/outcome", SearchResultBiz.class, params, listener, errorListener);
  }

  /**
   * Four-index form adds live_lid. Both overloads share search/outcome and SearchResultBiz.
   */
  public static Request<SearchResultBiz> search(String key, int liveLid, int videoLid, int prodLid,
                                                Response.Listener<SearchResultBiz> listener,
                                                OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("key", key);
    params.put("live_lid", liveLid);
    params.put("video_lid", videoLid);
    params.put("product_lid", prodLid);
    return get("search/outcome", SearchResultBiz.class, params, listener, errorListener);
  }

  /**
   * No parameters; uses the four-argument get.
   */
  public static Request<SearchIndexBiz> searchIndex(Response.Listener<SearchIndexBiz> listener,
                                                    OnErrorListener errorListener) {
    return get("search/index", SearchIndexBiz.class, listener, errorListener);
  }

  /**
   * The argument named code is sent as push_id, not as a verification code.
   */
  public static Request<SignInBiz> signIn(String cell, String pwd, String code,
                                          Response.Listener<SignInBiz> listener,
                                          OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("pwd", pwd);
    params.put("push_id", code);
    return post("User/signin", SignInBiz.class, params, listener, errorListener);
  }

  /**
   * version_code is the hard-coded number 42, not read from the installed package, so it changes
   * only when this line does.
   */
  public static Request<UpdateBean> updateApp(Response.Listener<UpdateBean> listener,
                                              OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("version_code", 42);
    return get("edition/index", UpdateBean.class, params, listener, errorListener);
  }

  /**
   * Shared by the product and video favor updates. state is sent as favor, and tab chooses which
   * kind of item id refers to.
   */
  private static Request<BaseBiz> updateFavor(int state, int id,int tab,
                                              Response.Listener<BaseBiz> listener,
                                              OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("favor", state);
    params.put("tab",tab);
    return get("favor/addFavor", BaseBiz.class, params, listener, errorListener);
  }

  /**
   * No listeners are passed, so ErrorListener drops any failure. Tab 45 pairs with
   * getFavorProductList.
   */
  public static Request<BaseBiz> updateProductFavor(int state, int pid) {
    return updateFavor(state, pid,45, null, null);
  }

  /**
   * POST, so id and care travel in the form body rather than the signed URL.
   */
  public static Request<TalentCareBiz> updateTalentCare(int id, int care,
                                                        Response.Listener<TalentCareBiz> listener,
                                                        OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("care", care);
    return post("Talent/care", TalentCareBiz.class, params, listener, errorListener);
  }

  /**
   * A multiPost request. avatar is added only when hasAvatar is 1 and avatar is non-null, and it
   * then becomes a file part. has_avatar is sent either way, so hasAvatar 1 with a null avatar
   * sends has_avatar=1 and no file.
   */
  public static Request<UpdateUserBiz> updateUser(int hasAvatar, Uri avatar, String nickname,
                                                  int sex, int constellation, String sign,
                                                  Response.Listener<UpdateUserBiz> listener,
                                                  OnErrorListener errorListener) {
    // Argument names differ from the keys: sex is sent as gender, constellation as horoscope and
    // sign as info.
    Map<String, Object> params = new HashMap<>();
    params.put("has_avatar", hasAvatar);
    params.put("nickname", nickname);
    params.put("gender", sex);
    params.put("horoscope", constellation);
    params.put("info", sign);
    if (hasAvatar == 1 && avatar != null)
      params.put("avatar", avatar);
    return multiPost("User/updateUser", UpdateUserBiz.class, params, listener, errorListener);
  }

  /**
   * Unlike updateProductFavor, this method forwards the caller's listeners; tab 41 pairs with
   * getFavorVideoList.
   */
  public static Request<BaseBiz> updateVideoFavor(int state, int vid,
                                                  Response.Listener<BaseBiz> listener,
                                                  OnErrorListener errorListener) {
    return updateFavor(state, vid,41, listener, errorListener);
  }

  /**
   * Uses the four-argument post, which forwards null params, so getParams returns null and no form
   * body is sent.
   */
  public static Request<BaseBiz> userSignOut(Response.Listener<BaseBiz> listener,
                                             OnErrorListener errorListener) {
    return post("User/signout", BaseBiz.class, listener, errorListener);
  }

  /**
   * Same avatar rule as updateUser. code is sent as push_id and every field that is not a Uri is
   * sent as text.
   */
  public static Request<SignInBiz> userSignUp(String cell,
                                              String verifyCode,
                                              String pwd,
                                              String code,
                                              int hasAvatar,
                                              Uri avatar,
                                              Response.Listener<SignInBiz> listener,
                                              OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("country_code", "+86");
    params.put("cell", cell);
    params.put("verify_code", verifyCode);
    params.put("pwd", pwd);
    params.put("has_avatar", hasAvatar);
    params.put("push_id", code);
    if (hasAvatar == 1 && avatar != null)
      params.put("avatar", avatar);
    return multiPost("User/signup", SignInBiz.class, params, listener, errorListener);
  }

  /**
   * Every argument is forwarded under its snake_case key in the POST body; getParams turns null
   * strings into the text "null".
   */
  public static Request<ThirdPartyBiz> userThirdPart(int source, String openId, String accessToken,
                                                     String refreshToken, String expiresIn,
                                                     String nickName, String avatarUrl,
                                                     String gender, int isV, String vType, String desc,
                                                     Response.Listener<ThirdPartyBiz> listener,
                                                     OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("source", source);
    params.put("open_id", openId);
    params.put("access_token", accessToken);
    params.put("refresh_token", refreshToken);
    params.put("expires_in", expiresIn);
    params.put("nick_name", nickName);
    params.put("avatar_url", avatarUrl);
    params.put("gender", gender);
    params.put("is_v", isV);
    params.put("v_type", vType);
    params.put("desc", desc);
    return post("User/thirdParty", ThirdPartyBiz.class, params, listener, errorListener);
  }

  /**
   * id is the only field; the reply is parsed into VideoDetail.
   */
  public static Request<VideoDetail> videoDetail(int id, Response.Listener<VideoDetail> listener,
                                                 OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    return get("video/watchVideo", VideoDetail.class, params, listener, errorListener);
  }

  /**
   * Same tab and lid fields as liveList, but against video/homeList.
   */
  public static Request<VideoListBiz> videoList(int tab, int lid,
                                                Response.Listener<VideoListBiz> listener,
                                                OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("tab", tab);
    params.put("lid", lid);
    return get("video/homeList", VideoListBiz.class, params, listener, errorListener);
  }

  /**
   * lid is sent under the key category, not lid.
   */
  public static Request<PlayInfoBiz> videoPlay(int id, int tab, int lid,
                                               Response.Listener<PlayInfoBiz> listener,
                                               OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("tab", tab);
    params.put("category", lid);
    return get("video/videoPlay", PlayInfoBiz.class, params, listener, errorListener);
  }

  /**
   * Argument order and keys differ: msgLid is sent as comment_lid, quesLid as viewer_lid, prodLid
   * as product_lid, currSec as play_current and lid as category.
   */
  public static Request<PlayDataBiz> videoPlayData(int id, int msgLid, int prodLid, int quesLid,
                                                   int currSec, int lid,
                                                   Response.Listener<PlayDataBiz> listener,
                                                   OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("comment_lid", msgLid);
    params.put("viewer_lid", quesLid);
    params.put("product_lid", prodLid);
    params.put("play_current", currSec);
    params.put("category", lid);
    return get("video/videoPlayData", PlayDataBiz.class, params, listener, errorListener);
  }

  /**
   * Same id and lid fields as getTalentProductList uses, but keyed id here, and parsed into the
   * same ProductsBean.
   */
  public static Request<ProductsBean> videoProductList(int id, int lid,
                                                        Response.Listener<ProductsBean> listener,
                                                        OnErrorListener errorListener) {
    Map<String, Object> params = new HashMap<>();
    params.put("lid", lid);
    params.put("id", id);
    return get("video/videoProduct", ProductsBean.class, params, listener, errorListener);
  }
}
