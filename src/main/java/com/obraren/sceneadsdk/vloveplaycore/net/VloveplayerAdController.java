/*
 * Requests one ad through the base controller and maps the JSON reply onto an IAdResponse. The
 * reply is parsed into a VLovePlayerAdResponse; a status of 1 counts as success, and any other
 * status is reported as an error carrying the server's msg. Transport and HTTP errors from the
 * base class are forwarded to onError unchanged. For the requests made here, callbacks arrive on
 * the main thread, because the base class posts them there. The class also holds a fixed JSON
 * reply in the shape the parser reads.
 */
package com.obraren.sceneadsdk.vloveplaycore.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;

import org.json.JSONObject;

public class VloveplayerAdController extends BaseVloveplayerNetController {
	public VloveplayerAdController(Context context) {
		super(context);
	}

	/**
	 * At most one of the two callbacks runs per delivered reply, and none runs when response is
	 * null. pSize follows the base class rule of width then height.
	 */
	public void requestAd(String placementId,int[] pSize,final IAdResponse response) {
		requestAd(placementId,pSize,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {

				if (object != null){
					// The object is serialised back to text for the parser, and an empty object
					// produced from an unparseable body also goes through here.
					VLovePlayerAdResponse adResponse = VLovePlayerAdResponse.parse(object.toString());
					if (response != null){
						// Only status 1 counts as success; for example, a reply with status 0
						// reaches onError with a VolleyError whose message is the reply's msg.
						if (adResponse.getStatus() == 1){
							response.onSuccess(adResponse);
						} else {
							response.onError(new VolleyError(adResponse.getMsg()));
						}
					}
					
				} else {
					if (response != null){
						response.onError(new VolleyError("response is null"));
					}
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				// These errors include transport failures, a 204 reply and a missing HTTP
				// response, all already posted to the main thread by the base class.
				if (response != null){
					response.onError(error);
				}
			}
		});
	}

	/**
	 * Result callback for requestAd: onSuccess receives only replies whose status is 1, while
	 * onError receives both server-side status failures and network errors, each as a VolleyError.
	 */
	public interface IAdResponse {
		void onError(VolleyError e);
		void onSuccess(VLovePlayerAdResponse adResponse);
	}


	/**
	 * Returns a fixed JSON reply with status 1, a msg and a data object holding append_params,
	 * replace_params_switch, format and an ad_info list. Each ad entry carries text, an icon, an
	 * image list, video fields, and impression, click and notice URLs. It also has an ad_tracking
	 * map whose play_percentage list pairs rates 0, 25, 50, 75 and 100 with URLs, plus URL lists
	 * for mute, unmute, close, download, install, app-open and video-loaded events. Most tracking
	 * URLs end in an {append_params} placeholder.
	 */
	private String getTestResponse() {
		return "{\n" +
				"\t\"status\": 1,\n" +
				"\t\"msg\": \"success\",\n" +
				"\t\"data\": {\n" +
				"\t\t\"append_params\": \"system=1\\u0026os_v=10\\u0026app_pname=com.quavafen.countstep\\u0026app_vn=2.0\\u0026direction=1\\u0026brand=HUAWEI\\u0026model=ALP-AL00\\u0026adid=\\u0026oaid=b21eb464bc428552\\u0026mnc=\\u0026mcc=\\u0026network=0\\u0026language=\\u0026ua=Mozilla%5C%2F5.0+%28Linux\\u0026sdkversion=\\u0026screen_size=\\u0026appid=10044\\u0026placement_id=10119\\u0026format=94\\u0026scenario=vlove_online_api\\u0026publisher_id=10017\\u0026client_ip=203.0.113.10\\u0026country_code=CN\\u0026city_code=guangzhou\\u0026ad_source_id=0\\u0026ma=09ixJ6idb9XO0YUze5FMhC%3D%3D\\u0026mb=eBUwhfFwb2iwhB0wUdiwX5C%3D\\u0026mc=eBLdbV0z0B0xhBJ4hYinb8%3D%3D\",\n" +
				"\t\t\"replace_params_switch\": 1,\n" +
				"\t\t\"format\": 94,\n" +
				"\t\t\"ad_info\": [{\n" +
				"\t\t\t\"id\": \"1302298334mc7\",\n" +
				"\t\t\t\"title\": \"首月仅需3元\",\n" +
				"\t\t\t\"body\": \"水滴保，最高可上百万医疗险，保障期限长，严选好保险，不花冤枉钱\",\n" +
				"\t\t\t\"package_name\": \"com.quavafen.bubuduojin\",\n" +
				"\t\t\t\"icon\": \"https://resource.vloveplay.com/prod/basic/2020-03-04/7740dcd6556543664dbb812bb0475895.jpg\",\n" +
				"\t\t\t\"image_list\": [{\n" +
				"\t\t\t\t\"url\": \"https://resource.vloveplay.com/prod/image/2020-03-04/6ddacdd42efa5215e48d422ee306ab26.jpg\",\n" +
				"\t\t\t\t\"resolution\": \"1200x627\"\n" +
				"\t\t\t}],\n" +
				"\t\t\t\"video_url\": \"https://resource.vloveplay.com/prod/video/2020-03-04/51fb4027fb43a77351643d0272eb331b.mp4\",\n" +
				"\t\t\t\"video_length\": 45,\n" +
				"\t\t\t\"video_size\": 5763607,\n" +
				"\t\t\t\"video_resolution\": \"720x1280\",\n" +
				"\t\t\t\"impression_url\": [\"http://tkclick.smardroid.com/agentapi/impression?aid=5500172\\u0026cid=1302298334\\u0026did=9044f2a6116a3277\\u0026im=b21eb464bc428552\\u0026gaid=\\u0026idfa=\\u0026subid=10044\\u0026package_name=\\u0026ext1=ENIGENZgENIGUb7gENIuENcgENsdxbeYEbsz9NaYEY7gTdDgFn5OliZwmHoMxbVdxb5cBWKzUN7c9baMUisWEWTDUjEW9beYFPGMFXUcEjKdFNaQUNFfUjUV9NBYUjauUbygEhQnEPGG4jpzxHoSlHcSF5oOpHcgEPG%3D\", \"http://tracking.vloveplay.com/impression?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d5c\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\"click_url\": \"http://tkclick.smardroid.com/agentapi/click?aid=5500172\\u0026cid=1302298334\\u0026did=9044f2a6116a3277\\u0026im=b21eb464bc428552\\u0026gaid=\\u0026idfa=\\u0026subid=10044\\u0026package_name=\\u0026mac=00%3A00%3A5E%3A00%3A53%3A01\\u0026oaid=b21eb464bc428552\\u0026ext1=ENIGENZgENIGUb7gENIuENcgENsdxbeYEbsz9NaYEY7gTdDgFn5OliZwmHoMxbVdxb5cBWKzUN7c9baMUisWEWTDUjEW9beYFPGMFXUcEjKdFNaQUNFfUjUV9NBYUjauUbvgEhQnEPGG4jpzxHoSlHcSF5oOpHcgEPG%3D\",\n" +
				"\t\t\t\"notice_url\": [\"http://tracking.vloveplay.com/notice?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d5d\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\"rating\": 5,\n" +
				"\t\t\t\"cta\": \"招财进保\",\n" +
				"\t\t\t\"ad_tracking\": {\n" +
				"\t\t\t\t\"play_percentage\": [{\n" +
				"\t\t\t\t\t\"rate\": 0,\n" +
				"\t\t\t\t\t\"url\": \"http://tracking.vloveplay.com/video_start?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d67\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"\n" +
				"\t\t\t\t}, {\n" +
				"\t\t\t\t\t\"rate\": 25,\n" +
				"\t\t\t\t\t\"url\": \"http://tracking.vloveplay.com/video_first_quartile?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d68\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"\n" +
				"\t\t\t\t}, {\n" +
				"\t\t\t\t\t\"rate\": 50,\n" +
				"\t\t\t\t\t\"url\": \"http://tracking.vloveplay.com/video_midpoint?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d69\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"\n" +
				"\t\t\t\t}, {\n" +
				"\t\t\t\t\t\"rate\": 75,\n" +
				"\t\t\t\t\t\"url\": \"http://tracking.vloveplay.com/video_third_quartile?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d6a\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"\n" +
				"\t\t\t\t}, {\n" +
				"\t\t\t\t\t\"rate\": 100,\n" +
				"\t\t\t\t\t\"url\": \"http://tracking.vloveplay.com/video_complete?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d6b\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"\n" +
				"\t\t\t\t}],\n" +
				"\t\t\t\t\"unmute\": [\"http://tracking.vloveplay.com/video_unmute?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d5f\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"mute\": [\"http://tracking.vloveplay.com/video_mute?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d5e\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"video_close\": [\"http://tracking.vloveplay.com/video_close?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d60\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"down_start\": [\"http://tracking.vloveplay.com/download_start?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d61\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"down_end\": [\"http://tracking.vloveplay.com/download_end?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d62\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"install_start\": [\"http://tracking.vloveplay.com/install_start?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d63\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"install_end\": [\"http://tracking.vloveplay.com/install_end?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d64\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"app_open\": [\"http://tracking.vloveplay.com/app_open?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d65\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"],\n" +
				"\t\t\t\t\"video_loaded\": [\"http://tracking.vloveplay.com/video_loaded?request_id=5ece254c68b0e30ca58c6d49\\u0026request_type=2\\u0026track_id=5ece254c68b0e30ca58c6d66\\u0026advertiser_id=\\u0026campaign_id=1302298334\\u0026ad_source=7\\u0026mdirect_rid=5ece254e8856b63d9636813f\\u0026mdirect_advid=124\\u0026{append_params}\"]\n" +
				"\t\t\t},\n" +
				"\t\t\t\"open_type\": 3,\n" +
				"\t\t\t\"advertiser_type\": 1\n" +
				"\t\t}]\n" +
				"\t}\n" +
				"}";
	}
}
