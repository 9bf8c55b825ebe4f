/*
 * Holds one label sheet layout as a mutable set of values: a name, page size and margins, a column
 * count, label size, and three whole-number offsets and a line height. The constructor sets every
 * field at once, and each getter and setter reads or replaces one field, with no checks,
 * conversion or derived values. All fields are boxed types, so any of them may be null, and a
 * caller that unboxes one into a float or int then gets a NullPointerException.
 */
package nl.torlatix.adressen.model;

public class LabelForm {
    /**
     * Boxed, so null is allowed; the class never generates or checks the id and keeps whatever the
     * caller passes.
     */
    private Integer id;

    private String name;

    /**
     * The fields named Mm are Float and those named Pt are Integer; the class never converts
     * between the two, so any mixing of them is left to whoever reads them.
     */
    private Float pageWidthMm;

    private Float pageHeightMm;

    private Float pageHeaderMm;

    private Float pageLeftMarginMm;

    /**
     * No bound is enforced: zero or a negative count is stored as given, so code that divides by
     * or loops over it must guard that itself.
     */
    private Integer numColumns;

    private Float pageColumnMarginMm;

    private Float labelWidthMm;

    private Float labelHeightMm;

    private Integer labelTopOffsetPt;

    private Integer labelLeftOffsetPt;

    private Integer labelLineHeightPt;

    /**
     * Thirteen parameters in field order, with runs of same-typed Float and Integer arguments side
     * by side; swapping two of them, for example label width and height, still compiles, so
     * callers must keep this exact order.
     */
    public LabelForm(Integer id, String name, Float pageWidthMm, Float pageHeightMm, Float pageHeaderMm,
                     Float pageLeftMarginMm, Integer numColumns, Float pageColumnMarginMm,
                     Float labelWidthMm, Float labelHeightMm, Integer labelTopOffsetPt, Integer labelLeftOffsetPt,
                     Integer labelLineHeightPt
    ) {
        this.id = id;
        this.name = name;
        this.pageWidthMm = pageWidthMm;
        this.pageHeightMm = pageHeightMm;
        this.pageHeaderMm = pageHeaderMm;
        this.pageLeftMarginMm = pageLeftMarginMm;
        this.numColumns = numColumns;
        this.pageColumnMarginMm = pageColumnMarginMm;
        this.labelWidthMm = labelWidthMm;
        this.labelHeightMm = labelHeightMm;
        this.labelTopOffsetPt = labelTopOffsetPt;
        this.labelLeftOffsetPt = labelLeftOffsetPt;
        this.labelLineHeightPt = labelLineHeightPt;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Like every setter here, this changes the field in place, and any other holder of the same
     * instance sees the change.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPageWidthMm() {
        return pageWidthMm;
    }

    public void setPageWidthMm(Float pageWidthMm) {
        this.pageWidthMm = pageWidthMm;
    }

    public Float getPageHeightMm() {
        return pageHeightMm;
    }

    public void setPageHeightMm(Float pageHeightMm) {
        this.pageHeightMm = pageHeightMm;
    }

    public Float getPageHeaderMm() {
        return pageHeaderMm;
    }

    public void setPageHeaderMm(Float pageHeaderMm) {
        this.pageHeaderMm = pageHeaderMm;
    }
    public Float getPageLeftMarginMm() {
        return pageLeftMarginMm;
    }

    public void setPageLeftMarginMm(Float pageLeftMarginMm) {
        this.pageLeftMarginMm = pageLeftMarginMm;
    }

    public Integer getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(Integer numColumns) {
        this.numColumns = numColumns;
    }
    public Float getPageColumnMarginMm() {
        return pageColumnMarginMm;
    }

    public void setPageColumnMarginMm(Float pageColumnMarginMm) {
        this.pageColumnMarginMm = pageColumnMarginMm;
    }
    public Float getLabelWidthMm() {
        return labelWidthMm;
    }

    public void setLabelWidthMm(Float labelWidthMm) {
        this.labelWidthMm = labelWidthMm;
    }
    public Float getLabelHeightMm() {
        return labelHeightMm;
    }

    public void setLabelHeightMm(Float labelHeightMm) {
        this.labelHeightMm = labelHeightMm;
    }
    public Integer getLabelTopOffsetPt() {
        return labelTopOffsetPt;
    }

    public void setLabelTopOffsetPt(Integer labelTopOffsetPt) {
        this.labelTopOffsetPt = labelTopOffsetPt;
    }

    public Integer getLabelLeftOffsetPt() {
        return labelLeftOffsetPt;
    }

    public void setLabelLeftOffsetPt(Integer labelLeftOffsetPt) {
        this.labelLeftOffsetPt = labelLeftOffsetPt;
    }

    public Integer getLabelLineHeightPt() {
        return labelLineHeightPt;
    }

    public void setLabelLineHeightPt(Integer labelLineHeightPt) {
        this.labelLineHeightPt = labelLineHeightPt;
    }
}
