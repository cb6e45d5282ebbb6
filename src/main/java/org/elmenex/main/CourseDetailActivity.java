/*
 * Shows one course, passed in the launching Intent, as swipeable pages above an embedded video
 * player, and lets the user enroll, bookmark, play chapters or queue them for download. onCreate
 * reads the course, then initView builds the pager, catalog list and player and fires separate
 * asynchronous requests for course detail, catalog tree, teacher info and, when logged in,
 * enrollment status; each callback fills its own views whenever it arrives. The isElective flag
 * gates catalog clicks and decides through loadBottomView whether a discussion page and the course
 * menu replace the enroll bar. Chapter videos flow from getChapterVideo into getVideoDetail, which
 * sends each resolved video to the player or to the DownloadManager. Report messages from the
 * player trigger a report-id lookup and then a progress request to a server address taken from
 * that response.
 */
package org.elmenex.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.elmenex.adapter.CatalogAdapter;
import org.elmenex.download.DownloadManager;
import org.elmenex.download.DownloadService;
import org.elmenex.media.VideoPlayer;
import org.elmenex.model.ChapterChildModel;
import org.elmenex.model.ChapterParentModel;
import org.elmenex.model.CourseModel;
import org.elmenex.model.UserModel;
import org.elmenex.model.VideoModel;
import org.elmenex.pageindicator.PageIndicatorAdapter;
import org.elmenex.pageindicator.TabPageIndicator;
import org.elmenex.ui.CourseMenuView;
import org.elmenex.ui.TitleView;
import org.elmenex.util.ApiCodeEnum;
import org.elmenex.util.ApiUtil;
import org.elmenex.util.Constants;
import org.elmenex.util.Helper;
import org.elmenex.util.HttpUtil;
import org.elmenex.util.Logger;
import org.elmenex.view.CircularImageView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情界面
 */
public class CourseDetailActivity extends Activity{

	private static final String TAG = CourseDetailActivity.class.getSimpleName();
	
	private Context mContext;
	/**
	 * Tab titles shown by the indicator; loadBottomView swaps in COURSE_TITLES_2 when it inserts
	 * the discussion page, so the array length has to match the number of pages in views.
	 */
	private String[] course_titles = Constants.COURSE_TITLES;
	private ViewPager pager;
	private PageIndicatorAdapter pageIndicatorAdapter;
	private TabPageIndicator indicator;
	/**
	 * Pages of the pager in display order: three pages at first, plus the discussion page inserted
	 * at index 2 once the course is known to be enrolled.
	 */
	private List<View> views;
	private View view1,view2,view3,discuss_view;
	private ExpandableListView catalogListView;
	/**
	 * Catalog tree filled by getCatalogData; the same list object is handed to catalogAdapter and
	 * is indexed by group and child position in childClickListener.
	 */
	private List<ChapterParentModel> parentCatalogData = new ArrayList<ChapterParentModel>();
	private CourseModel currentCourse = null;
	private TextView learn_count_tv,org_name_tv,course_description_tv,teacher_name_tv,teacher_des_tv;
	private CircularImageView teacher_img;
	/**
	 * Stays false until judgeElective or electiveCourse gets a positive answer; while false,
	 * catalog clicks only show a toast.
	 */
	private boolean isElective = false;
	private Button elective_btn;
	private RelativeLayout elective_ly;
	private CourseMenuView cmView;
	private View course_bottom_ly;
	private DownloadManager downloadManager;
	private CatalogAdapter catalogAdapter;
	private ChapterChildModel childChapter;
	
	private int courseType = -1;
	/**
	 * Player height saved on entering landscape and put back on returning to portrait.
	 */
	private int video_height = 0;
	private RelativeLayout video_player_ly;
	private VideoPlayer videoPlayer;
	/**
	 * Replaced by each chapter-video response in getChapterVideo.
	 */
	List<VideoModel> videoData = new ArrayList<VideoModel>();
	/**
	 * Chapters ticked while the catalog is in download-select mode; filled by updateChecked and
	 * emptied by confirmDownload or cancelDownload.
	 */
	private List<ChapterChildModel> childChapterSelectedData = new ArrayList<ChapterChildModel>();
	private int fromType = 1; //  1、顺序播放  2、课程下载
	/**
	 * True while only the course's own video from getCourseDetail is loaded; getChapterVideo sets
	 * it false, after which resolved videos are appended to the playlist instead of replacing it
	 * and progress reports are sent.
	 */
	private boolean isFilmClips = true;
	/**
	 * Set from the player's report message and read later by the asynchronous getReportID and
	 * reportWatchProgress, so they use whatever value the field holds when they run.
	 */
	private VideoModel playingVideo = null;
	
	private View start_time_view;
	private TextView time_state_tv,time_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_course_detail);

		// The course must arrive serialized under CourseModel's class name; without it the
		// activity closes before any view or request is set up, because every later method reads
		// currentCourse.
		currentCourse = (CourseModel)getIntent().getExtras().getSerializable(CourseModel.class.getName());
        
        if (currentCourse == null) {			
			finish();
			return;
		}
        mContext = this;
        // Download manager shared through DownloadService; used for local chapter playback and for
        // queuing downloads.
        downloadManager = DownloadService.getDownloadManager(this);
		initView();
	}
	
	ActionBar actionBar;
	/**
	 * Views and adapters are built before any request starts, because the request callbacks write
	 * straight into these fields; initPlayer runs before getCourseDetail because that response
	 * feeds the player.
	 */
	private void initView(){
		TitleView titleView = new TitleView(this);				
		titleView.setTitle(currentCourse.getResource_name());
		titleView.setRightText("收藏");
		titleView.setOnTitleViewListener(titleViewListener);
		
		// Kept as a field so onConfigurationChanged can hide and show it on rotation.
		actionBar = getActionBar(); 
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(titleView);
		
		views = new ArrayList<View>();
	    
	    view1 = LayoutInflater.from(this).inflate(R.layout.ly_course_intro, null);
	    view2 = LayoutInflater.from(this).inflate(R.layout.ly_course_catalog, null);
	    view3 = LayoutInflater.from(this).inflate(R.layout.ly_course_related, null);
	    discuss_view = LayoutInflater.from(this).inflate(R.layout.ly_course_discussion, null);
	    
	    // discuss_view is inflated here but not added; loadBottomView inserts it only for enrolled
	    // users.
	    views.add(view1);
	    views.add(view2);
	    views.add(view3);
	    
	    pager = (ViewPager)findViewById(R.id.vpager_course);
	    indicator = (TabPageIndicator)findViewById(R.id.indicator_course);
	    
	    indicator.setBitmapIndicator();
	    
	    // The adapter holds the views list and titles array themselves, which loadBottomView later
	    // edits and then notifies.
	    pageIndicatorAdapter = new PageIndicatorAdapter(views,course_titles);
	    pager.setAdapter(pageIndicatorAdapter);
	    indicator.setViewPager(pager);
	    
	    
	    elective_ly = (RelativeLayout)findViewById(R.id.elective_ly);
	    elective_btn = (Button)findViewById(R.id.elective_course_btn);
	    elective_btn.setOnClickListener(clickListener);
	    
	    cmView = (CourseMenuView)findViewById(R.id.course_menu_view);
	    cmView.setOnXCMListener(xcmListener);
	    
	    course_bottom_ly = findViewById(R.id.course_bottom_ly);	    
	    
	    learn_count_tv = (TextView)view1.findViewById(R.id.ly_course_learn_count_tv);
	    org_name_tv = (TextView)view1.findViewById(R.id.ly_course_org_name_tv);
	    course_description_tv = (TextView)view1.findViewById(R.id.ly_course_description_tv);
	    teacher_name_tv = (TextView)view1.findViewById(R.id.ly_course_teacher_name);
	    teacher_des_tv = (TextView)view1.findViewById(R.id.ly_course_teacher_des_tv);
	    teacher_img = (CircularImageView) view1.findViewById(R.id.ly_course_teacher_img);
	    
	    catalogListView = (ExpandableListView)view2.findViewById(R.id.catalog_exp_lv);	    
	    catalogListView.setOnChildClickListener(childClickListener);
	    // The adapter gets the same list object as parentCatalogData, so rows appended by
	    // getCatalogData appear after notifyDataSetChanged.
	    catalogAdapter = new CatalogAdapter(this, parentCatalogData);
	    catalogAdapter.setOnXCatalogListener(xCatalogListener);
	    catalogListView.setAdapter(catalogAdapter);
	    
	    initPlayer();

	    // These requests run independently and their responses may come back in any order.
	    getCourseDetail();//课程详情
	    getCatalogData();
	    getTeacherInfo();//教师信息
	    // Logged-out users skip the enrollment query; loadBottomView then runs with isElective
	    // false and shows the enroll bar with the price.
	    if (BaseApp.isLogin) {
	    	judgeElective(); //判断是否已选修	    	
	    }else {
			loadBottomView();
		}
	}
	
	private void initPlayer(){
		video_player_ly = (RelativeLayout)findViewById(R.id.video_player_ly);
		
		videoPlayer = (VideoPlayer)findViewById(R.id.video_player);
		videoPlayer.setAutoPlay(true);
		videoPlayer.setReportHandler(reportHandler);
		// The cover image URL is the server root plus the upload path plus the course's logic
		// image name, shown on the player's preview image before any video loads.
		String imgUrl = Constants.SERVER + "/image/upload_web/"+currentCourse.getLogic_image();
		BaseApp.imageLoader.displayImage(imgUrl, videoPlayer.player_scan_img, BaseApp.options_one);
		videoPlayer.hidePlayerControl();
	}
	
	/**
	 * Switches the bottom area between two states. Enrolled: the discussion page goes in at index
	 * 2, giving view1, view2, discussion, view3, and the titles swap to the four-title array; both
	 * the adapter and the indicator are notified so pages and tabs redraw together. Not enrolled:
	 * the menu is hidden and the enroll bar shows the price.
	 */
	private void loadBottomView(){
		if (isElective) {
			views.add(2, discuss_view);
			course_titles = Constants.COURSE_TITLES_2;
			pageIndicatorAdapter.titles = course_titles;
			pageIndicatorAdapter.views = views;
			pageIndicatorAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			
			elective_ly.setVisibility(View.GONE);
			cmView.setVisibility(View.VISIBLE);
		}else {
			cmView.setVisibility(View.GONE);
			elective_ly.setVisibility(View.VISIBLE);
			TextView course_price_tv = (TextView)findViewById(R.id.course_price_tv);
			course_price_tv.setText("￥"+currentCourse.getPrice());
		}
	}
	
	private void loadIntroData(){
		learn_count_tv.setText(currentCourse.getStudy_count()+"人正在学");
		org_name_tv.setText(currentCourse.getCustomer_name());
		// The two leading full-width spaces indent the first line of the description; the teacher
		// text uses the same prefix.
		course_description_tv.setText("　　"+currentCourse.getDescription_txt());
	}
	
	/**
	 * Fetches the course record and overwrites video_url and description; lecturer name and image
	 * change only when the response has non-empty values, so values already in the model are kept
	 * otherwise.
	 */
	private void getCourseDetail(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.COURSE_DETAIL);
		req.put("resource_id", currentCourse.getResource_id());
		req.put("term_id", currentCourse.getTerm_id());
		req.put("client", "mobile");
		ApiUtil.get(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					// Only this return code continues; any other code shows the server's
					// returnmessage.
					if (response.getString("returncode").equals("000000")) {
						JSONObject obj = response.getJSONObject("record");
						currentCourse.setVideo_url(obj.getString("video_url"));
						currentCourse.setDescription_txt(obj.getString("description_txt"));
						String lecture_name = obj.optString("lectuer_name","");
						String lecture_image = obj.optString("lectuer_image","");
						if (!"".equals(lecture_name)) {
							currentCourse.setLectuer_name(lecture_name);
						}
						if (!"".equals(lecture_image)) {
							currentCourse.setLectuer_image(lecture_image);
						}
						loadIntroData();
						
						// The course video URL is used as the video id; chapter_query false means
						// a bad return code from getVideoDetail gives no toast, and fromType is
						// still 1 here unless a download was confirmed first, so the video goes to
						// the player via setVideoData while isFilmClips is true.
						if(!TextUtils.isEmpty(currentCourse.getVideo_url())){
							VideoModel videoInfo = new VideoModel();
							videoInfo.setVideoId(currentCourse.getVideo_url());
							videoInfo.setParentName(currentCourse.getResource_name());
							videoInfo.setVideoName(currentCourse.getResource_name());
							
							getVideoDetail(videoInfo,false,fromType);							
						}							
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Helper.showToast(mContext, "请求课程详情url失败");
			}
		});
	}
	
	/**
	 * With no term id there is no request and the catalog stays empty; otherwise chapter_id root
	 * asks for the top level, and each parent record carries its children inline, giving a
	 * two-level tree.
	 */
	private void getCatalogData(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.COURSE_CATALOG_LIST);
		if (currentCourse.getTerm_id() == null) {
			Helper.showToast(this, "此课程没有学期ID");
		}else {
			req.put("term_id", currentCourse.getTerm_id());
			req.put("chapter_id", "root");
			req.put("operator_id", BaseApp.userID);
			ApiUtil.get(req, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Logger.i(TAG, response.toString());
					try {
						if (response.getString("returncode").equals("000000")) {
							JSONArray p_array = response.getJSONArray("record");
							for(int i=0;i<p_array.length();i++){
								JSONObject p_obj = p_array.getJSONObject(i);
								
								ChapterParentModel parent = new ChapterParentModel();
								parent.setChapter_id(p_obj.getInt("chapter_id"));
								parent.setChapterName(p_obj.getString("name"));
								parent.setTerm_id(p_obj.getString("term_id"));
								parent.setIndex(p_obj.getInt("index"));
								
								JSONArray c_array = p_obj.getJSONArray("children");
								List<ChapterChildModel> childList = new ArrayList<ChapterChildModel>();
								for(int j=0;j<c_array.length();j++){
									JSONObject c_obj = c_array.getJSONObject(j);
									
									ChapterChildModel child = new ChapterChildModel();
									child.setChapter_id(c_obj.getInt("chapter_id"));
									child.setChapterName(c_obj.getString("name"));
									// A missing or non-numeric video_time_length falls back to 0
									// instead of ending the parse; other fields use strict
									// getters, so one missing field jumps to the outer catch,
									// leaving parents added so far in the list without an adapter
									// refresh.
									try {
										child.setVideo_time_length(c_obj.getLong("video_time_length"));
									} catch (JSONException e) {
										child.setVideo_time_length(0L);
									}
									child.setParentId(c_obj.getInt("parentId"));
									child.setTerm_id(c_obj.getString("term_id"));
									child.setIndex(c_obj.getInt("index"));
									// has_study defaults to 0 when absent.
									child.setHas_study(c_obj.optInt("has_study", 0));
									
									childList.add(child);
								}
								parent.setChildChapterList(childList);
								parentCatalogData.add(parent);
							}
							// Reassigning the same list object plus notify makes the adapter
							// redraw; every group is then expanded so all chapters are visible at
							// once.
							catalogAdapter.parentChapterData = parentCatalogData;
							catalogAdapter.notifyDataSetChanged();
							
							//展开目录所有父列表
							for(int i = 0; i<parentCatalogData.size(); i++)
							catalogListView.expandGroup(i);
						}else {
							Helper.showToast(mContext, response.getString("returnmessage"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Helper.showToast(mContext, "解析Json异常");
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Helper.showToast(mContext, "获取目录数据失败！");
				}
			});
		}
	}
	
	/**
	 * Fetches the video list of one chapter, tags each video with the chapter's and parent's names
	 * and indexes, and resolves each one through getVideoDetail with chapter_query true.
	 * isFilmClips is set false for both playing and downloading.
	 */
	private void getChapterVideo(final ChapterChildModel child){
		// fromType is kept as it was when the user asked, so a later catalog click does not
		// redirect these videos.
		final int type = fromType;
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.CHAPTER_VIDEOS_LIST);
		req.put("chapter_id", child.getChapter_id());
		ApiUtil.get(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						// fastjson maps the record array directly onto VideoModel fields.
						videoData = JSON.parseArray(response.getJSONArray("record").toString(), VideoModel.class);
						isFilmClips = false;
						for (VideoModel v : videoData) {
							v.setParentName(child.getChapterName());
							v.setChapterIndex(child.getIndex());
							v.setChapterParentIndex(child.getParentIndex());
							v.setChapterParentName(child.getParentName());
							getVideoDetail(v,true,type);
						}
						if (videoData.size()==0) {
							Helper.showToast(mContext, "该章节下没有视频");
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Logger.i("onFailure-->statusCode", statusCode+"");
				if(errorResponse!=null) Logger.i(TAG, errorResponse.toString());
				Helper.showToast(mContext, getString(R.string.msg_net_error));
			}
		});
	}
	
	//获取视频点播地址
	private void getVideoDetail(final VideoModel videoInfo,final boolean chapter_query,final int type){
		// Resolves a video's mp4 and image. Example: the course video (type 1, isFilmClips true)
		// replaces the player's data; chapter videos (type 1, isFilmClips false) are appended
		// after the catalog click cleared the list; type 2 queues a download and refreshes the
		// catalog. Since every video is its own request, playlist order follows response arrival,
		// not record order.
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.VIDEO_RESOURCE);
		req.put("video_id", videoInfo.getVideoId());
		ApiUtil.get(req, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i("getVideoDetail", response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {						
						JSONObject obj = response.getJSONObject("record");
						videoInfo.setView_mp4(obj.getString("view_mp4"));
						videoInfo.setView_image(obj.getString("view_image"));						
						
						if (!TextUtils.isEmpty(videoInfo.getView_mp4())) {
							// type is the fromType of the request, so detail responses still
							// pending from a confirmed download go to the download manager even
							// after a catalog click has set fromType back to 1.
							if (type==1) {
								if (isFilmClips) {
									videoPlayer.setVideoData(videoInfo);
								}else {
									videoPlayer.pushVideoData(videoInfo);
								}
							}else {
								try {
									downloadManager.addNewDownload(videoInfo,currentCourse,true, false, null);
									catalogAdapter.notifyDataSetChanged();
								} catch (DbException e) {
					                LogUtils.e(e.getMessage(), e);
					            }
							}
						}else {
							// An empty mp4 address is reported with the chapter name and the video
							// is skipped.
							Helper.showToast(mContext, "【"+videoInfo.getParentName()+"】章节下的视频地址为空！");
						}
					}else {
						// A bad return code is only shown for chapter queries; the course video
						// fails silently.
						if (chapter_query) Helper.showToast(mContext, "获取视频地址失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Logger.i("onFailure-->statusCode", statusCode+"");
				if(errorResponse!=null) Logger.i("VideoPlayer", errorResponse.toString());
				Helper.showToast(mContext, getString(R.string.msg_net_error));
			}
		});
	}
	
	/**
	 * An empty speaker list shows placeholder text; otherwise only the first speaker is parsed
	 * with fastjson into UserModel and shown with name, photo and remark.
	 */
	private void getTeacherInfo(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.TEACHER_INFO);
		req.put("resource_id", currentCourse.getResource_id());
		req.put("term_id", currentCourse.getTerm_id());
		ApiUtil.get(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				LogUtils.i(response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						JSONArray jsonArray = response.getJSONObject("record").getJSONArray("speak");
						if (jsonArray==null || jsonArray.length()==0) {
							teacher_des_tv.setText("暂无教师信息");
							return;
						}
						JSONObject jsonObj =jsonArray.getJSONObject(0);
						if (jsonObj != null) {
							UserModel teacherInfo = JSON.parseObject(jsonObj.toString(), UserModel.class);
							teacher_name_tv.setText(teacherInfo.getReal_name());
							BaseApp.imageLoader.displayImage(Constants.SERVER + "/image/upload_web/"+teacherInfo.getLogic_image(), teacher_img, BaseApp.options_one);
							if (!TextUtils.isEmpty(teacherInfo.getRemark())) {
								teacher_des_tv.setText("　　"+teacherInfo.getRemark());
							}else {
								teacher_des_tv.setText("　　暂无教师信息");
							}
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Logger.i("onFailure-->statusCode", statusCode+"");
				if(errorResponse!=null) LogUtils.i(errorResponse.toString());
				Helper.showToast(mContext, getString(R.string.msg_net_error));
			}
		});
		
	}
	
	/**
	 * A record value of 1 marks the course enrolled and tells the adapter; any other value, error
	 * code, parse failure or network failure still reaches loadBottomView through finally or
	 * onFailure, so the bottom area is set up whichever way this request ends.
	 */
	private void judgeElective(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.JUDGE_ELECTIVE);
		req.put("term_id", currentCourse.getTerm_id());
		req.put("user_id", BaseApp.userID);
		ApiUtil.post(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						if (response.getInt("record")==1) {
							isElective = true;
							catalogAdapter.setElective(true);
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));							
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}finally{
					loadBottomView();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				loadBottomView();
			}
		});
	}
	
	/**
	 * Enrolls the logged-in user; a true record sets the same state as judgeElective and rebuilds
	 * the bottom area, which then adds the discussion page and shows the course menu.
	 */
	private void electiveCourse(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.COURSE_ELECTIVE);
		req.put("resource_id", currentCourse.getResource_id());
		req.put("resource_term_id", currentCourse.getTerm_id());
		req.put("student_id", BaseApp.userID);
		ApiUtil.post(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						if(response.getBoolean("record")){
							Helper.showToast(mContext, "您成功选修了该课程！");
							isElective = true;
							catalogAdapter.setElective(true);
							loadBottomView();
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");				
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Helper.showToast(mContext, getString(R.string.msg_net_error));
			}
		});
	}
	
	/**
	 * Bookmarks the course for the logged-in user; a failed request is only logged.
	 */
	private void collectCourse(){
		if (!BaseApp.isLogin) {
			Helper.showToast(mContext, getString(R.string.msg_login));
			return;
		}
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.COURSE_COLLECT);
		req.put("resource_id", currentCourse.getResource_id());
		req.put("resource_term_id", currentCourse.getTerm_id());
		req.put("student_id", BaseApp.userID);
		ApiUtil.post(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						if(response.getBoolean("record")){
							Helper.showToast(mContext, "您成功收藏了该课程！");
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Helper.showToast(mContext, "解析Json异常");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if(errorResponse!=null) Logger.i(TAG, errorResponse.toString());
			}
		});
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.elective_course_btn:
				if (!BaseApp.isLogin) {
					Helper.showToast(mContext, getString(R.string.msg_login));
					break;
				}
				if (courseType == 2) {
					
				}else {
					if (currentCourse.getPrice()>0.01) {
						Helper.showToast(mContext, "支付功能正在开发中...");
					}else {
						electiveCourse();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	//目录列表点击事件
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
			// While the catalog is in download-select mode clicks do nothing here. Otherwise
			// chapters with locally downloaded videos play from the device; other chapters reset
			// fromType to 1, clear the playlist and fetch from the server. Returning false leaves
			// the click unconsumed.
			if (!isElective) {
				Helper.showToast(mContext, getString(R.string.msg_elective));
			} else {				
				if (!catalogAdapter.getDownloadViewEabled()) {
					childChapter = parentCatalogData.get(groupPosition).getChildChapterList().get(childPosition);

					List<VideoModel> videoList = downloadManager.getChapterDownloadVideoList(childChapter.getChapter_id(), 1);
					if (videoList.size()>0) {
						videoPlayer.setLocalVideoData(videoList);
					}else {
						fromType = 1;				
						videoPlayer.clearVideoList();
						getChapterVideo(childChapter);
					}
				}
			}
			return false;
		}
	};
	
	private CourseMenuView.XCMListener xcmListener = new CourseMenuView.XCMListener() {
		
		@Override
		public void download() {
			catalogAdapter.setDownloadViewEabled(true);
			cmView.setDownloadSize(childChapterSelectedData.size());
		}
		
		@Override
		public void comment() {
			Helper.showToast(mContext, "开发中...");
		}

		@Override
		public void share() {
			Helper.showToast(mContext, "开发中...");
		}
		
		@Override
		public void confirmDownload() {
			catalogAdapter.setDownloadViewEabled(false);
			fromType = 2;		
			for(ChapterChildModel child : childChapterSelectedData) {
				getChapterVideo(child);
			}
			childChapterSelectedData.clear();
		}
		
		@Override
		public void cancelDownload() {
			catalogAdapter.setDownloadViewEabled(false);
			childChapterSelectedData.clear();
		}
	};
	
	private CatalogAdapter.XCatalogListener xCatalogListener = new CatalogAdapter.XCatalogListener() {
		
		@Override
		public void updateChecked(boolean isChecked, ChapterChildModel chapterChild) {
			if (isChecked) {
				childChapterSelectedData.add(chapterChild);
			}else {
				childChapterSelectedData.remove(chapterChild);
			}
			cmView.setDownloadSize(childChapterSelectedData.size());
		}
	};
	
	private TitleView.TitleViewListener titleViewListener = new TitleView.TitleViewListener() {
		
		@Override
		public void onRight() {
			collectCourse();
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ViewGroup.LayoutParams lp = video_player_ly.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			actionBar.hide();
			setFullScreen();
			course_bottom_ly.setVisibility(View.GONE);
			video_height = lp.height;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {			
			actionBar.show();
			quitFullScreen();
			course_bottom_ly.setVisibility(View.VISIBLE);
			lp.height = video_height;
		}
		video_player_ly.setLayoutParams(lp);
		super.onConfigurationChanged(newConfig);
	}
	
	//设置全屏
    private void setFullScreen() {
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    //取消全屏
    private void quitFullScreen() {
        // The fullscreen flag is cleared through the window attributes, and FLAG_LAYOUT_NO_LIMITS
        // is cleared as well.
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    
  //上报观看进度
  	private Handler reportHandler = new Handler(){
  		@Override
  		public void handleMessage(Message msg) {
  			// Message 0 comes from the player through setReportHandler with the playing video
  			// under the key Video; it is acted on only for chapter playback, not for the course
  			// video.
  			switch (msg.what) {
  			case 0:
  				if (!isFilmClips) {
  					Bundle data = msg.getData();
		            playingVideo = (VideoModel) data.getSerializable("Video");
	  				getReportID();
				}
	  			break;
			default:
				break;
			}  			
  		};
  	};
  	
  	/**
  	 * Gets a log id and log server address for the playing chapter and user; progress is reported
  	 * only when both are non-empty, and failures are only logged.
  	 */
  	private void getReportID(){
		ApiUtil.ApiRequestParams req = new ApiUtil.ApiRequestParams(ApiCodeEnum.REPORT_ID_GET);
		req.put("chapter_id", playingVideo.getChapter_id());
		req.put("user_id", BaseApp.userID);
		ApiUtil.get(req, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logger.i(TAG, response.toString());
				try {
					if (response.getString("returncode").equals("000000")) {
						JSONObject json_obj = response.getJSONObject("record");
						String log_id = json_obj.getString("log_id");
						String log_server_ip = json_obj.getString("log_server_ip");
						
						if (!TextUtils.isEmpty(log_id) && !TextUtils.isEmpty(log_server_ip)) {
							reportWatchProgress(log_id,log_server_ip);
						}
					}else {
						Helper.showToast(mContext, response.getString("returnmessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				if(errorResponse!=null) Logger.i(TAG, errorResponse.toString());
			}
		});
	}
	
	/**
	 * Sends a plain HTTP GET to /sc/ust on the log server with the log id, the video's native id
	 * and an empty vod_way; the logged URL mirrors this query, and the response is only logged.
	 */
	private void reportWatchProgress(String log_id,String log_server_ip){
		RequestParams req = new RequestParams();
		req.put("log_id", log_id);
		req.put("video_id", playingVideo.getNative_videoId());
		req.put("vod_way", "");
		
		String url = "http://"+log_server_ip+"/sc/ust";
		LogUtils.i(url+"?log_id="+log_id+"&video_id="+playingVideo.getNative_videoId()+"&vod_way=");
		HttpUtil.get(url, req, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Logger.i(TAG, "arg1="+arg1);
				Logger.i(TAG, "arg2="+arg2);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
  	
  	@Override
	protected void onDestroy() {
		// Releases the player before the activity is torn down; the null check covers an activity
		// closed in onCreate before initView ran.
		if (videoPlayer!=null) {
			videoPlayer.clearDestroy();
		}
		super.onDestroy();
	}
  	
  	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
