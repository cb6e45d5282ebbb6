/*
 * Plain data holder for one course entry that serves both as a fastjson binding target and as a
 * row of the xUtils table named CourseModel. fastjson fills the fields from JSON, and xUtils
 * DbUtils stores and loads the same fields, keyed by resource_id. Apart from the remapped id,
 * field names are used as they stand for JSON keys and columns. The class is Serializable, so a
 * whole instance can be written out in one piece. The getters and setters hold no logic of their
 * own.
 */
package org.elmenex.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "CourseModel")
public class CourseModel implements Serializable {
    /**
     * resource_id is the primary key for the xUtils table; fastjson reads and writes it under the
     * JSON key _id rather than resource_id.
     */
    @Id
    @JSONField(name = "_id")
    private String resource_id;
    private String resource_name;
    private String term_id;
    private String customer_name;
    private String logic_image;
    private int study_count;
    private String description;
    private String lectuer_name;
    private String lectuer_image;
    /**
     * Price is a double, so amounts are binary floating point; round them before comparing or
     * displaying.
     */
    private double price;
    private String video_url;
    private String start_time;
    /**
     * s_time and e_time are raw long values kept exactly as given; nothing here converts them,
     * unlike start_time, which is held as a string.
     */
    private long s_time;
    private long e_time;

    private String description_txt;
    private int term_state;

    /**
     * The four download fields are independent plain values: setting a count does not update a
     * length, and this class never derives one from another.
     */
    private int downloadedCount;
    private int downloadingCount;
    private long downloadedFileLength;
    private long downloadingFileLength;

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = -8163077576373918021L;

    public long getS_time() {
        return s_time;
    }

    public void setS_time(long s_time) {
        this.s_time = s_time;
    }

    public long getE_time() {
        return e_time;
    }

    public void setE_time(long e_time) {
        this.e_time = e_time;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getLogic_image() {
        return logic_image;
    }

    public int getTerm_state() {
        return term_state;
    }

    public void setTerm_state(int term_state) {
        this.term_state = term_state;
    }

    public void setLogic_image(String logic_image) {
        this.logic_image = logic_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public int getStudy_count() {
        return study_count;
    }

    public void setStudy_count(int study_count) {
        this.study_count = study_count;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getLectuer_name() {
        return lectuer_name;
    }

    public void setLectuer_name(String lectuer_name) {
        this.lectuer_name = lectuer_name;
    }

    public String getLectuer_image() {
        return lectuer_image;
    }

    public void setLectuer_image(String lectuer_image) {
        this.lectuer_image = lectuer_image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescription_txt() {
        return description_txt;
    }

    public void setDescription_txt(String description_txt) {
        this.description_txt = description_txt;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getDownloadingCount() {
        return downloadingCount;
    }

    public void setDownloadingCount(int downloadingCount) {
        this.downloadingCount = downloadingCount;
    }

    public long getDownloadedFileLength() {
        return downloadedFileLength;
    }

    public void setDownloadedFileLength(long downloadedFileLength) {
        this.downloadedFileLength = downloadedFileLength;
    }

    public long getDownloadingFileLength() {
        return downloadingFileLength;
    }

    public void setDownloadingFileLength(long downloadingFileLength) {
        this.downloadingFileLength = downloadingFileLength;
    }

    /**
     * The debug text covers the identity, timing, state and people fields but leaves out price and
     * the four download fields, so it shows no download progress.
     */
    @Override
    public String toString() {
        return "CourseModel [resource_id=" + resource_id + ", resource_name="
                + resource_name + ", logic_image=" + logic_image
                + ", description=" + description + ",s_time=" + s_time
                + ", e_time=" + e_time + ", study_count=" + study_count
                + ",term_state" + term_state + ", customer_name="
                + customer_name + ", term_id=" + term_id + ", lectuer_name="
                + lectuer_name + ", lectuer_image=" + lectuer_image
                + ", description_txt=" + description_txt + ", video_url="
                + video_url + "]";
    }
}
