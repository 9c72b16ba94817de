package com.valrinix.experimental.seismic;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.ProcessFactory;
import com.valrinix.experimental.seismic.process.ProcessResult;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;
import fj.F3;
import fj.data.vector.V2;

import java.awt.geom.Point2D;

/**
 * 3D地震数据体抽象类,按第一轴、第二轴索引提供地震道,
 * 并支持子体提取、沿路径投影、道映射与处理等操作。
 */
public abstract class Volume3D extends AbstractGrid implements
        SampleSource, TraceProvider, Volume {
    /** 调查坐标参考,提供数据体的空间位置和投影信息 */
    protected final GeoReference survey;
    
    /** 附加轴,默认与第三轴相同,平移时用于生成新轴 */
    protected final Series scaledAxis;

    /** 曲线提供者,即网格的坐标系 */
    protected final CurveProvider curve;

    /** A trace's sample axis (the third axis) and the coordinate system its values are in, as subclasses build traces from them. */
    protected final Series origin = thirdAxis;
    protected final CurveProvider step = coordinateSystem;


    /**
     * 创建3D地震数据体实例
     *
     * @param survey 地震调查坐标参考
     * @param f      第一轴
     * @param f2     第二轴
     * @param f3     第三轴,即道内采样轴
     * @param abstractCurve       曲线提供者
     * @param scaledAxis 附加轴
     */
    public Volume3D(GeoReference survey, Series f, Series f2, Series f3,
                    CurveProvider abstractCurve, Series scaledAxis) {
        super(f, f2, f3, abstractCurve);
        this.curve = abstractCurve;
        this.survey = survey;
        this.scaledAxis = scaledAxis;

    }

    /**
     * 创建3D地震数据体实例,附加轴取第三轴
     *
     * @param survey 地震调查坐标参考
     * @param f      第一轴
     * @param f2     第二轴
     * @param f3     第三轴,即道内采样轴
     * @param abstractCurve       曲线提供者
     */
    public Volume3D(GeoReference survey, Series f, Series f2, Series f3,
                    CurveProvider abstractCurve) {
        this(survey, f, f2, f3, abstractCurve, f3);
    }

    /**
     * 复制构造函数,基于现有的3D地震数据体创建新实例
     *
     * @param src 源3D地震数据体
     */
    public Volume3D(Volume3D src) {
        this(src.survey, src.firstAxis, src.secondAxis, src.thirdAxis,
                src.curve, src.scaledAxis);
    }

    /**
     * 复制构造函数,基于现有的3D地震数据体创建新实例,但使用新的曲线提供者
     *
     * @param src       源3D地震数据体
     * @param abstractCurve 新的曲线提供者
     */
    public Volume3D(Volume3D src, CurveProvider abstractCurve) {
        this(src.survey, src.firstAxis, src.secondAxis, src.thirdAxis,
                abstractCurve, src.scaledAxis);
    }

    /**
     * 获取地震调查坐标参考
     *
     * @return 地震调查坐标参考
     */
    public GeoReference getSurvey() {
        return survey;
    }

    /** The sample axis of the traces (the third axis). */
    public Series getSeries() {
        return thirdAxis;
    }

    /** The sample axis the exported traces' headers are built from (getSeries). */
    public Series getHeaderDefinitions() {
        return thirdAxis;
    }

    /**
     * 获取指定位置的地震道
     *
     * @param i 第一轴索引
     * @param j 第二轴索引
     * @return 该位置的地震道,可能为null
     */
    @Override
    public abstract Grid2D getTrace(int i, int j);

    @Override
    public Grid2D getTrace2(int i1, int i2, int i3) {
        return getTrace(i1,i2);
    }

    @Override
    public Grid2D getVolumeTrace(int i1, int i2, int i3) {
        return getTrace2(i1, i2, i3);
    }

    @Override
    public boolean isGathered() {
        return false;
    }

    /**
     * 获取指定位置的地震道头信息
     *
     * @param i 第一轴索引
     * @param j 第二轴索引
     * @return 默认返回null
     */
    public HeaderAccessor getHeader(int i, int j) {
        return null;
    }

    @Override
    public HeaderAccessor getHeader(int i1, int i2, int i3) {
        return getHeader(i1,i2);
    }


    /**
     * 获取指定位置的地震数据值
     *
     * @param i 第一轴索引
     * @param j 第二轴索引
     * @param k 第三轴索引
     * @return 该位置的地震数据值,该位置没有地震道时返回 NaN
     */
    @Override
    public float floatValueAt(int i, int j, int k) {
        Grid2D trc = getTrace(i, j);
        return trc == null ? Float.NaN : trc.getFloat(k);
    }

    @Override
    public double doubleValueAt(int i, int i1, int i2) {
        Grid2D trc = getTrace(i, i1);
        return trc == null ? Double.NaN : trc.getDouble(i2);
    }

    /** The value at (i, j, k), 0 where the volume holds none (no trace, or NaN). */
    public float valueOrZero(int i, int j, int k) {
        float v = floatValueAt(i, j, k);
        return Float.isNaN(v) ? 0f : v;
    }

    /** The value at (i, j, k) as a double, under the name subclasses give it by. */
    public double valueAsDouble(int i, int j, int k) {
        return doubleValueAt(i, j, k);
    }

    /** The traces over the first two axes, under the names the cached volumes give them by. */
    public SeriesSource getCache() {
        return getSource();
    }

    public SeriesSource getTraceFactory() {
        return getSource();
    }

    @Override
    protected SeriesSource createBounds() {
        return new AbstractSample2D(firstAxis, secondAxis) {
            @Override
            public Grid2D valueAt(int i, int j) {
                return getTrace(i, j);
            }
        };
    }


    /** 第二轴索引i处的道集,即第二轴方向的切片 */
    public DataVolume getGather(int i) {
        return sliceY(i);
    }

    @Override
    protected SampleView createFirstView() {
        return new Volume3DTraceSource(this, firstAxis);
    }

    @Override
    protected SampleView createSecondView() {
        return new Volume3DTraceSource(this, secondAxis) {
            public DataVolume createTrace(int i){
                return new TraceRow3D(this, Volume3D.getSampleAxis(Volume3D.this),
                        Volume3D.getInlineAxisCopy(Volume3D.this), Volume3D.getExtentCopy(Volume3D.this), i);
            }
        };
    }


    /**
     * 创建指定范围的子3D地震数据体
     *
     * @param i1 第一轴起始索引
     * @param j1 第二轴起始索引
     * @param k1 第三轴起始索引
     * @param i2 第一轴采样数
     * @param j2 第二轴采样数
     * @param k2 第三轴采样数
     * @return 指定范围的子3D地震数据体
     */
    public Volume3D subVolume(int i1, int j1, int k1, int i2, int j2, int k2) {
        return new SubVolume3D(this, i1, j1, k1, i2, j2, k2);
    }

    /**
     * 根据位置范围创建子3D地震数据体
     *
     * @param box 位置范围对象
     * @return 指定范围的子3D地震数据体,任一轴没有对应索引范围时返回null
     * @throws IllegalArgumentException 范围的域与数据体的域不一致时
     */
    public Volume3D subVolumeAt(LocationBox box) {
        if (box.getUnit() != getUnit())
            throw new IllegalArgumentException(strings[1] + getUnit() + strings[0]
                    + box.getUnit() + strings[2]);
        V2<Integer> p1 = firstAxis.rangeOfFloat((float) box.getMinX(),
                (float) box.getMaxX());
        V2<Integer> p2 = secondAxis.rangeOfFloat((float) box.getMinY(),
                (float) box.getMaxY());
        V2<Integer> p3 = thirdAxis.rangeOfFloat((float) box.getMinZ(),
                (float) box.getMaxZ());
        if (p1 ==null||p2 ==null||p3==null)
            return null;
        return subVolume(p1._1(),p2._1(),p3._1(),p1._2()-p1._1()+1,p2._2()-p2._1()+1,p3._2()-p3._1()+1);
    }

    /**
     * 将地震道沿给定路径进行投影
     *
     * @param path 路径
     * @return 投影后的2D数据体
     */
    public DataVolume transformTraces(PolylinePath path) {
        return projectTraces(new Trajectory(survey, path));
    }

    /** transformTraces, as the volume exporters sample a volume along a drawn path. */
    public DataVolume sampleAlong(PolylinePath path) {
        return transformTraces(path);
    }

    /**
     * 将地震道按照给定的trajectory进行投影
     *
     * @param t 轨迹对象
     * @return 投影后的2D数据体
     */
    public DataVolume projectTraces(final Trajectory t) {
        final Axis2 shape = t.buildShape();
        return new AbstractTraceGrid(shape, thirdAxis, curve) {
            @Override
            protected Grid2D getTraceAt(int i) {
                Point2D.Float p = t.mapFloatToView((float) shape
                        .valueAt(i));
                return Volume3D.this.getTraceAt(p.x, p.y);
            }
        };
    }

    /**
     * 获取指定坐标的地震道
     *
     * @param i X坐标
     * @param j Y坐标
     * @return 该坐标的地震道
     */
    public Grid2D getTraceAt(float i, float j) {
        return ArrayOperations.traceAt(this, i, j, FunctionFactories.CONSTANT_I);
    }

    /** The trace at coordinates given as doubles: see {@link #getTraceAt(float, float)}. */
    public Grid2D getTraceAt(double i, double j) {
        return getTraceAt((float) i, (float) j);
    }

    /**
     * 根据给定的surface对地震道取窗口
     *
     * @param surface 表面对象,按位置给出每道的窗口参考值
     * @param f       窗口参数
     * @param f2      窗口参数
     * @return 每个位置对应一个DataWindow的数据源
     */
    public SeriesSource warpTraces(final Surface surface, final float f,
                                   final float f2) {
        return new AbstractSample2D(firstAxis, secondAxis) {
            @Override
            public SampleWindow valueAt(int i, int j) {
                float t = (float) surface.valueAt(rowAxis.valueAt(i),
                        columnAxis.valueAt(j));
                return SampleWindow.create(getTrace(i, j), t, f, f2);
            }
        };

    }

    /**
     * 对地震道进行映射变换
     *
     * @param abstractCurve 新的曲线提供者
     * @param f             映射函数
     * @return 映射后的地震数据体
     */
    public Volume3D mapTraces(CurveProvider abstractCurve, final F f) {
        return mapTraces(thirdAxis, abstractCurve, f);
    }

    /**
     * 对地震道进行映射变换
     *
     * @param f3         新的第三轴
     * @param abstractCurve 新的曲线提供者
     * @param f          映射函数
     * @return 映射后的地震数据体
     */
    public Volume3D mapTraces(Series f3, CurveProvider abstractCurve,
                              final F f) {
        return new Volume3D(survey, firstAxis, secondAxis, f3, abstractCurve,
                f3) {
            @Override
            public Grid2D getTrace(int i, int j) {
                Grid2D trc = Volume3D.this.getTrace(i, j);
                if (trc == null)
                    return null;
                float[] arr = trc.getValues();
                if (arr == null)
                    return null;
                float[] d = (float[]) f.f(arr);
                return FloatSeries.fromValues(thirdAxis, curve, d);
            }

            @Override
            public Volume applyProcess(AffineTransform2D affine) {
                return super.applyShift(affine);
            }

            @Override
            public SampledVolume subVolumeByLocation(LocationBox location) {
                return super.subVolumeAt(location);
            }

            @Override
            public SampledVolume subSampledVolume(int i1, int j1, int k1, int i2, int j2, int k2) {
                return super.subVolume(i1, j1, k1, i2, j2, k2);
            }
        };
    }

    /**
     * 获取数据体描述
     *
     * @return 默认返回null
     */
    public VolumeDescriptor getDescriptor() {
        return null;
    }


    /**
     * 对地震数据进行处理
     *
     * @param f3 数据处理函数,接受道数据数组及该道的两个索引,返回处理后的数组
     * @return 处理后的地震数据体
     */
    public Volume3D process(final F3 f3) {
        return new Volume3D(survey, firstAxis, secondAxis, thirdAxis,
                curve, scaledAxis) {

            @Override
            public Grid2D getTrace(int i, int j) {
                Grid2D trc = Volume3D.this.getTrace(i, j);
                if (trc == null)
                    return null;
                float[] arr = trc.getValues();
                if (arr == null)
                    return null;
                float[] d = (float[]) f3.f(arr, i, j);
                return FloatSeries.fromValues(thirdAxis, curve, d);
            }

            @Override
            public Volume applyProcess(AffineTransform2D affine) {
                return super.applyShift(affine);
            }

            @Override
            public SampledVolume subVolumeByLocation(LocationBox location) {
                return super.subVolumeAt(location);
            }

            @Override
            public SampledVolume subSampledVolume(int i1, int j1, int k1, int i2, int j2, int k2) {
                return super.subVolume(i1, j1, k1, i2, j2, k2);
            }
        };
    }


    /**
     * 使用地震处理算法对地震数据进行处理
     *
     * @param process 地震处理算法对象
     * @return 处理后的地震数据体,可能为null或自身
     */
    public Volume3D process(SeismicProcess process) {
        SampleProcess sample = process.select(this);
        if (sample == SampleProcess.FORWARD)
            return null;
        if (sample == SampleProcess.REVERSE)
            return this;
        return process(sample);
    }

    /**
     * 使用地震样本处理算法对地震数据进行处理
     *
     * @param sample 地震样本处理算法对象
     * @return 处理后的地震数据体
     */
    protected Volume3D process(SampleProcess sample) {
        return new ProcessedVolume3D(this, survey, firstAxis,
                secondAxis, thirdAxis, curve, scaledAxis, sample);
    }

    /**
     * 使用地震处理工厂创建的算法对地震数据进行处理
     *
     * @param factory 地震处理工厂对象
     * @return 处理后的地震数据体,可能为null或自身
     */
    public Volume3D process(ProcessFactory factory) {
        ProcessResult res = factory.createProcess(this);
        if (res == ProcessResult.NULL_RESULT)
            return null;
        if (res == ProcessResult.IDENTITY_RESULT)
            return this;
        return process(res);
    }

    /**
     * 使用处理结果对地震数据进行处理
     *
     * @param res 处理结果对象
     * @return 处理后的地震数据体
     */
    public Volume3D process(ProcessResult res) {
        return new FilteredVolume3D2(this, survey,
                firstAxis, secondAxis, res.getInput(), curve, res.getOutput(),
                res);
    }

    @Override
    public Series getStep() {
        return thirdAxis;
    }

    @Override
    public Series getOrigin() {
        return firstAxis;
    }

    @Override
    public Series getEnd() {
        return secondAxis;
    }

    @Override
    public boolean isValid() {
        return true;
    }


    @Override
    public String formatPosition(float x, float y) {
        Point2D.Float fxy = getSurvey().getInverseProjection().transformPointF(x, y);
        return strings[3] + Math.round(fxy.x) + "" + Math.round(fxy.y);
    }



    @Override
    public Series getDomain3() {
        return firstAxis;
    }

    @Override
    public Series getPrimaryAxis() {
        return secondAxis;
    }

    @Override
    public Series getSecondaryAxis() {
        return thirdAxis;
    }

    @Override
    public Series getTertiaryAxis() {
        return SeismicKind.ZERO_VALUE;
    }

    @Override
    public Series getStepAxis() {
        return scaledAxis;
    }

    @Override
    public Series getExtraAxis() {
        return SeismicKind.ZERO_VALUE;
    }

    @Override
    public CurveProvider getOffsets() {
        return curve;
    }

    /** The reader of the volume's stored bricks; a volume held in memory has none. */
    @Override
    public Extent getExtent() {
        return null;
    }

    // SampleSource: the three axes in order

    public Series firstSeries() {
        return firstAxis;
    }

    public Series middleSeries() {
        return secondAxis;
    }

    public Series lastSeries() {
        return thirdAxis;
    }

    /**
     * 按仿射变换参数处理地震数据;恒等变换时返回自身,有偏移时再进行重采样
     *
     * @param affine 仿射变换参数
     * @return 处理后的地震数据体
     */
    public Volume3D applyShift(AffineTransform2D affine) {
        if (affine.isIdentity())
            return this;
        Volume3D out = process(affine.normalized().toOperator().select(this));
        if (affine.offsetX == 0)
            return out;
        Series axis2 = scaledAxis.fill(affine.offsetX);
        return out.resample(AbstractAxis.convertTo(axis2,
                getSecondaryAxis().getDomain()), axis2);
    }

    /**
     * 创建地震数据重采样实例
     *
     * @param axis 重采样轴
     * @param axis2 映射轴
     * @return 重采样后的地震数据体
     */
    public Volume3D resample(Series axis, Series axis2) {
        return new ProcessedVolume3D2(this, survey, firstAxis,
                secondAxis, axis, curve, axis2);
    }

    public SampledVolume subVolumeByLocation(LocationBox location) {
        return subVolumeAt(location);
    }

    public SampledVolume subSampledVolume(int i1, int j1, int k1, int i2, int j2, int k2) {
        return subVolume(i1,j1,k1,i2,j2,k2);
    }

    @Override
    public Volume applyProcess(AffineTransform2D affine) {
        return applyShift(affine);
    }

    // 轴、单位与坐标系,按调用方使用的名称

    public Series getInlineAxis() {
        return firstAxis;
    }

    public Series getCrosslineAxis() {
        return secondAxis;
    }

    public Series getSampleAxis() {
        return thirdAxis;
    }

    public Series getSampleSeries() {
        return thirdAxis;
    }

    /** The three axes keyed by their kinds, as the products' axis maps read them. */
    public CurveProvider getFirstKey() { return getXUnit(); }
    public Series getFirstValue() { return firstAxis; }
    public CurveProvider getSecondKey() { return getYUnit(); }
    public Series getSecondValue() { return secondAxis; }
    public CurveProvider getThirdKey() { return getVerticalUnit(); }
    public Series getThirdValue() { return thirdAxis; }

    /** The traces along the first (inline) axis. */
    public int getFirstAxisSize() {
        return sizeX();
    }

    public int getFirstCount() {
        return sizeX();
    }

    /** The traces along the second (crossline) axis. */
    public int getSecondAxisSize() {
        return sizeY();
    }

    public int getSecondCount() {
        return sizeY();
    }

    /** The value at (i, j, k), 0 where there is none. */

    /** The unit of the sample axis, as the samplers and renderers read it. */
    public CurveProvider getSampleUnit() {
        return getUnit();
    }

    public CurveProvider getSourceUnit() {
        return getUnit();
    }

    public int getInlineCount() {
        return firstAxis.size();
    }

    public int getCrosslineCount() {
        return secondAxis.size();
    }


    /** The last inline index. */
    public int getMaxXIndex() {
        return firstAxis.size() - 1;
    }

    /** The last crossline index. */
    public int getMaxYIndex() {
        return secondAxis.size() - 1;
    }

    public Series getXAxis() {
        return firstAxis;
    }

    public Series getYAxis() {
        return secondAxis;
    }

    public Series getZAxis() {
        return thirdAxis;
    }

    public CurveProvider getUnit() {
        return thirdAxis.getDomain();
    }

    public CurveProvider getCurveProvider() {
        return curve;
    }

    public CurveProvider getCurve() {
        return curve;
    }

    public CurveProvider getOffsetSpec() {
        return curve;
    }

    public Series getStepAxisSpec() {
        return scaledAxis;
    }

    /** The shift (time) axis, as Volume4D.getTimeAxis. */
    public Series getTimeAxis() {
        return scaledAxis;
    }

    /** The crossline axis, along which getGather runs. */
    public Series getTraceAxis() {
        return secondAxis;
    }

    /** The kinds (units) of the inline, crossline and sample axes. */
    public CurveProvider getXUnit() {
        return firstAxis.getDomain();
    }

    public CurveProvider getYUnit() {
        return secondAxis.getDomain();
    }

    public CurveProvider getVerticalUnit() {
        return thirdAxis.getDomain();
    }

    public Series getIAxis() {
        return firstAxis;
    }

    public Series getJAxis() {
        return secondAxis;
    }

    public Series getKAxis() {
        return thirdAxis;
    }

    public Series getSampledAxis() {
        return thirdAxis;
    }

    public int getSizeX() {
        return sizeX();
    }

    public int getSizeY() {
        return sizeY();
    }

    public int getSizeZ() {
        return sizeZ();
    }

    public int getSampleCount() {
        return thirdAxis.size();
    }

    static Series getCrossAxis(Volume3D flatvolume3d) {
        return flatvolume3d.secondAxis;
    }

    static Series getInlineAxis(Volume3D volume3d) {
        return volume3d.thirdAxis;
    }

    static CurveProvider getExtent(Volume3D volume3d) {
        return volume3d.curve;
    }

    static Series getSampleAxis(Volume3D seismicVolume3D) {
        return seismicVolume3D.firstAxis;
    }

    static Series getInlineAxisCopy(Volume3D seismicVolume3D) {
        return seismicVolume3D.thirdAxis;
    }

    static CurveProvider getExtentCopy(Volume3D seismicVolume3D) {
        return seismicVolume3D.curve;
    }

    public static boolean enabled = false;
    /** 解码后的字符串表 */
    private static String[] strings = new String[] {decodeString(toCharBuffer("")),
            decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
            decodeString(toCharBuffer(""))};


    private static char[] toCharBuffer(String str) {
        char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 111;
        }
        return arr;
    }

    private static String decodeString( char[] arr) {
        char[] c =arr;
        for (int i = 0, length = c.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 7;
                    break;
                case 1:
                    c[i] ^= 56;
                    break;
                case 2:
                    c[i] ^= 47;
                    break;
                case 3:
                    c[i] ^= 45;
                    break;
                default:
                    c[i] ^= 111;
                    break;
            }
        }
        return new String(c).intern();
    }

    /** Inline section i (sliceX), as the denoising brick sources read it. */
    public DataVolume sliceAt(int i) {
        return sliceX(i);
    }

    /** sliceAt, as the denoising filter's 3-D sampler reads the section at its index (getGather reads the other way). */
    public DataVolume getTrace(int i) {
        return sliceX(i);
    }

    /** getTraceAt, as the gather lines name the trace at fractional grid coordinates. */
    public Grid2D offsetGrid(float i, float j) {
        return getTraceAt(i, j);
    }
}
