package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

public class ProductModel3 extends AbstractViewModel2 implements ProductDataSource {
    protected final AxisRangeModel settings;

    public ProductModel3(SeismicSectionModel model) {
        this(model, model.dataSource);
    }


    public ProductModel3(SeismicSectionModel model, AxisRangeModel axis) {
        super(model);
        settings = axis;
        update();
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return settings;
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return sectionModel.getCrossAxis();
    }

    /** The inline and crossline of the view's trace (getViewModel), as the dual view labels it. */
    public float getPositionX() { return getViewModel().getX(); }
    public float getPositionY() { return getViewModel().getY(); }

    /** getViewModel (the trace the view shows), as the horizon pick tool reads its map position (getGeometry().getAnchor()). */
    public final GridPoint2 getImageProduct() {
        return getViewModel();
    }

    public final GridPoint2 getViewModel() {
        return ((SeismicSectionModel) model).getSectionInfo();
    }

    @Override
    public ProductLayer openProduct(RMOProduct pProduct) {
        return ((SeismicSectionModel) model).createProductLayer(pProduct);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public Renderable2D getDataSource() {
        return getViewModel();
    }

    private static String label = decodeString(toXorChars(""));

    // Decodes an XOR-masked string constant.
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 119);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++)
            chars[i] = (char) (chars[i] ^ ((i % 5 == 3) ? 60 : ((i % 5 == 2) ? 10 : ((i % 5 == 0) ? 110 : ((i % 5 == 1)
                    ? 90 : 119)))));
        return new String(chars).intern();
    }

    /** The volume of the gather shown (getProduct), as the sync listener matches it. */
    public VolumeModel getSourceId() { return getProduct(); }
}
