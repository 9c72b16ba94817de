/*
 * Collects the settings for tracking several horizons in a seismic volume and runs the tracking on
 * a single background thread. The chosen volume passes through a sample filter and
 * Volume4DSampleExtractor into dataGroup, and the result and display groups are bound to it.
 * validateInput should succeed before execute, because execute reads the volume without null
 * checks. execute reduces a 4D volume to the time slice nearest the chosen time, derives a sample
 * index range and a grid-coordinate area from the area and seed options, builds a HorizonTracker2
 * and submits a HorizonLoadTask unless one is still running. addHorizons turns each returned slice
 * into a horizon model and hands them to a HorizonRefreshTask on the Swing event thread, and
 * cancel interrupts the running task.
 */
package com.valrinix.experimental.viewer.model.process;


import com.valrinix.experimental.viewer.model.AbstractStyledLayer;
import com.valrinix.earth.horizon.HorizonTracker2;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.horizon.ExtremumKind;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

// 多层位拾取处理类，在后台线程中追踪层位
public class PickMultipleHorizonsProcess extends com.valrinix.experimental.viewer.model.AbstractStyledLayer implements ProcessSettings
{
    // 线程组
    private static final ThreadGroup threadGroup;
    // 创建一个单线程执行器
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(strings[3], threadGroup));

    // 当前运行的任务
    private FutureTask runningTask;
    // 声明一个 SeismicViewerModel 对象
    private final SeismicViewerModel context;

    /** The process's name (its item name), as its form reads it. */
    public final ObservableValue nameOption = name;
    public final ObservableValue volumeOption = ObservableValue.named(strings[14]);
    public final ObservableValue timeOption = ObservableValue.named(strings[7]);
    public final ObservableValue topHorizonOption = ObservableValue.named(strings[15]);
    public final ObservableValue bottomHorizonOption = ObservableValue.named(strings[10]);
    public final ObservableValue areaOption = ObservableValue.named(strings[5]);
    public final ObservableValue shapeOption = ObservableValue.named(strings[9]);
    public final ObservableValue polarityOption = ObservableValue.withDefault(strings[17], ExtremumType.Peak);
    public final ObservableValue windowOption = ObservableValue.withDefault(strings[13], 50);
    /**
     * Entered as a percentage; execute divides it by 100, so the default 75 reaches the tracker as
     * 0.75.
     */
    public final ObservableValue percentOption = ObservableValue.withDefault(strings[4], 75f);
    public final ObservableValue thresholdOption = ObservableValue.withDefault(strings[8], 5f);
    public final ObservableValue maxDistanceOption = ObservableValue.withDefault(strings[6], 500);
    public final ObservableValue minCountOption = ObservableValue.withDefault(strings[18], 100);
    public final ObservableValue sizeOption = ObservableValue.withDefault(strings[12], 250);
    public final ObservableValue flagOption = ObservableValue.withDefault(strings[16], false);
    /**
     * Passed to HorizonTracker2 as the ObservableValue itself, while the other tracker settings
     * are passed as their current values.
     */
    public final ObservableValue offsetOption = ObservableValue.withDefault(strings[11], 0);

    /**
     * These derived groups read volumeOption and each other, and instance fields initialise in
     * textual order. They must therefore stay declared below the fields they read, or they would
     * be built from null.
     */
    public final ValueWrapper volumeGroup = volumeOption.filtered(VolumeProduct.newSampleFilter());
    public final ValueWrapper dataGroup = volumeGroup.map(new Volume4DSampleExtractor(this));

    public final ValueWrapper resultGroup = dataGroup.bind(
            new ProductNameFunction(this));

    public final ValueWrapper displayGroup = dataGroup.bind(
            new TraceToFloatListFunction(this));

    // 构造方法
    public PickMultipleHorizonsProcess(SeismicViewerModel context)
    {
        // The context is kept for the horizon models made in addHorizons and is exposed to the
        // package through getContext.
        this.context = context;
    }


    @Override
    public ProcessType getSettings()
    {
        return ProcessType.PickMultipleHorizons;
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    /**
     * Returns a message when no volume is chosen or the chosen product has no current value, and
     * null when execute can proceed. execute itself casts and reads the volume without these
     * checks.
     */
    public String validateInput()
    {
        if (volumeOption.getValue() == null)
            return strings[19];
        // 检查体数据产品中是否有数据
        else if (((AbstractVolumeProduct) volumeOption.getValue()).getCurrentValue() == null)
            return strings[20];
        else
            return null;
    }

    public void execute()
    {
        final Object sourceVolume = ((AbstractVolumeProduct) volumeOption.getValue()).getCurrentValue(); // 获取数据对象

        // 声明一个名为 isoVolume 的变量
        final Volume3D isoVolume;

        // 1、保存vTime
        final Series vTime;

        // 2、获取所在的时窗
        final int vTimeIdx;

        // Any value that is not a Volume4D is cast to Volume3D and paired with
        // SeismicKind.ZERO_VALUE as its time axis and index 0, so horizonSlice later takes the
        // first slice.
        if (!(sourceVolume instanceof Volume4D))
        {
            isoVolume = (Volume3D) sourceVolume;
            vTime = SeismicKind.ZERO_VALUE;
            vTimeIdx = 0;
        }
        else
        {
            // 用户选择的时间
            ObservableValue timeAxisProcessor = this.timeOption;

            Volume4D volume4DCoefficients = ((Volume4D) sourceVolume);
            vTime = volume4DCoefficients.getTimeAxis();

            // The time option is unboxed as a Float and passed to nearestIndex on the volume's
            // time axis. That one index picks the slice volume here and the horizon slices in
            // horizonSlice.
            float timupdown = (Float) timeAxisProcessor.getValue();

            // 根据地震体的时间轴获取所在的时窗
            vTimeIdx = vTime.nearestIndex(timupdown);

            // 获取时窗
            isoVolume = volume4DCoefficients.getSliceVolume(vTimeIdx);
        }

        // The survey's axis spec converts both the area box and the seed shape into the grid
        // coordinates the tracker uses.
        final AxisSpec coordinateSystem = isoVolume.getSurvey().getAxisSpec();

        // 获取区域的样本边界
        int sampleLowerIndex = 0;
        // By default the whole trace is tracked: with 500 samples the range is 0 to 499. It
        // narrows only when the area option yields a location whose depth range gives a sample
        // subrange.
        int sampleUpperIndex = isoVolume.getSampleCount() - 1;

        // 获取地震位置属性属性处理器
        final ObservableValue areaOptionProcess = areaOption;

        SeismicPositionModel seismicPositionModel = (SeismicPositionModel) areaOptionProcess.getValue();

        Area area;

        // There are three outcomes. No area model, or no current location, leaves area null and
        // the full sample range. A location whose z range gives no sample subrange is rejected
        // with a ValidationException. Otherwise both the sample range and the area are set.
        if (seismicPositionModel != null)
        {
            // 获取当前位置对象
            LocationBox location = seismicPositionModel.transferCurrentLocation((SeismicUnit) isoVolume.getUnit());

            // 如果位置模型不为空
            if (location != null)
            {
                // 从轴上获取样本的索引范围
                Series sampleRangeMinMax = isoVolume.getSampleAxis().subRange(
                        // 获取该位置模型中z的最小值和最大值
                        location.getMinZ(), // zMin
                        location.getMaxZ() // zMax
                );

                // 如果获取到的样本范围不为空
                if (sampleRangeMinMax != null)

                {
                    // 计算区域的上边界和下边界
                    sampleLowerIndex = isoVolume.getSampleAxis().indexOf(sampleRangeMinMax.getFirst());
                    // Both bounds are the indexes of the subrange's first and last values on the
                    // sample axis, so the range is inclusive at both ends.
                    sampleUpperIndex = isoVolume.getSampleAxis().indexOf(sampleRangeMinMax.getLast());

                    // 获取当前位置对象在x、y、width、height方向上的范围
                    Rectangle2D.Float locationBounds = new Rectangle2D.Float(
                            location.getMinX(), // xMin
                            location.getMinY(), // yMin
                            location.getMaxX() - location.getMinX(), // width
                            location.getMaxY() - location.getMinY()// height
                    );

                    // 将位置范围转换为网格坐标下的形状
                    Shape locationMeshShape = seismicPositionModel.getGeometry()
                            .getTransform()
                            .toAxes(coordinateSystem)
                            .transform(locationBounds);

                    // Only the location's x-y bounding box is used, carried through the model's
                    // geometry transform into the survey axes.
                    area = new Area(locationMeshShape);

                }
                else
                {
                    throw new ValidationException(strings[2]);
                }
            }
            else
            {
                area = null;
            }
        }
        else
        {
            area = null;
        }

            // The seed shape, unlike the area box, is converted with the survey axis spec alone.
            final SeismicSelectionModel seedData = (SeismicSelectionModel) shapeOption.getValue();

        if (seedData != null)
        {

            // 获取位置模型的形状
            Shape seedShape = seedData.getShape();

            if (seedShape != null)
            {
                final Area seedArea;

                // 将形状转换到网格坐标
                Shape seedShape_1 = coordinateSystem.transform(seedShape);

                seedArea = new Area(seedShape_1);

                // 如果源区域为空，则直接使用该区域
                if (area == null)
                    area = seedArea;
                else
                {
                    // 计算源区域与新区域交集
                    area.intersect(seedArea); // 区域交汇

                    // When both an area box and a seed shape exist, the area is their
                    // intersection, and an empty intersection is rejected. A seed used alone is
                    // not checked for emptiness here.
                    if (area.isEmpty())
                        throw new ValidationException(strings[0]);
                }
            }
        }

        // The area's bounding rectangle is sliced on the inline axis by x and on the crossline
        // axis by y, and the check throws when either slice is null.
        if (area != null)
        {
            // 获取area的边界矩形
            Rectangle2D rect = area.getBounds2D();

            // 在inline轴上截取到有效区域
            Series inlineAxisRange = isoVolume.getInlineAxis()
                    .slice(
                            rect.getMinX(),
                            rect.getMaxX()
                    );

            // 在crossline轴上截取到有效区域
            Series crosslineAxisRange = isoVolume.getCrosslineAxis()
                    .slice(
                            rect.getMinY(),
                            rect.getMaxY()
                    );

            // 如果截取到的区域无效，则抛出异常
            if (inlineAxisRange == null || crosslineAxisRange == null)
            {
                throw new ValidationException(strings[1]);
            }

        }

        // The horizon slices are null when no top or bottom horizon is chosen. The tracker is
        // built, and every validation exception is thrown, before the busy check below. A request
        // made while a task runs is therefore still validated and then silently dropped.
        HorizonTracker2 horizonGeneration2 = new HorizonTracker2(
                isoVolume,
                // 加载层
                horizonSlice(isoVolume, vTime, vTimeIdx, (Horizon) topHorizonOption.getValue()),
                horizonSlice(isoVolume, vTime, vTimeIdx, (Horizon) bottomHorizonOption.getValue()),
                // 加载区域
                sampleLowerIndex,
                sampleUpperIndex,
                area,
                (ExtremumType)polarityOption.getValue(),
                (Integer) windowOption.getValue(),
                (Float) percentOption.getValue() / 100f, // 百分比转换为比例
                (Float) thresholdOption.getValue(),
                (Integer) maxDistanceOption.getValue(),
                (Integer) sizeOption.getValue(),
                offsetOption
        );


        // 如果上一个任务尚未完成，则不启动新任务
        if (runningTask != null && !runningTask.isDone()) return;

        // 启动层位追踪任务
        HorizonLoadTask loadVolumeTask = new HorizonLoadTask(this, horizonGeneration2);

        // 新建以及启动任务
        runningTask = new FutureTask(loadVolumeTask, null);
        // The single-thread executor runs at most one task at a time. runningTask is kept so that
        // cancel and the next execute can see whether that task has finished.
        executor.execute(runningTask);
    }

    /**
     * Projects the horizon onto the volume's inline and crossline axes and the given time axis in
     * the volume's unit, then takes the entry of getFirstSlices at the time index. A missing
     * horizon yields null.
     */
    private DataVolume horizonSlice(Volume3D isoVolume,
                               Series sourceVolumeCoordinates,
                               int volumeIndexInput,
                               Horizon topHorizon)
    {
        if (topHorizon == null)
            return null;
        else
            return (DataVolume) topHorizon.createVolume( // 投影
                    isoVolume.getInlineAxis(),
                    isoVolume.getCrosslineAxis(),
                    sourceVolumeCoordinates,
                    (SeismicUnit) isoVolume.getUnit()
            ).getFirstSlices()
                    .get(volumeIndexInput);

    }


    public void cancel()
    {
        // 如果存在正在执行的任务，则取消该任务
        if (runningTask != null && !runningTask.isDone())
        {
            // cancel(true) interrupts the thread running the task if it has started. The method
            // does nothing when no task exists or the last one is done.
            runningTask.cancel(true);
        }
    }

    // 根据拾取结果创建层位模型，并在事件线程中刷新
    public void addHorizons(List horizons)
    {
        // 创建一个存储层位模型对象的列表
        List<InlineCrosslineHorizonModel> horizonModels = new ArrayList<>(horizons.size());

        // 遍历地平线列表
        for (Object item : horizons)
        {
            // 将 item 转换为 DataVolume 对象
            DataVolume slice = (DataVolume) item;

            // 检查线程是否被中断
            ThreadInterruptGuard.checkInterrupted();

            // 创建一个新的地平线模型对象
            InlineCrosslineHorizonModel horizonModel = new InlineCrosslineHorizonModel(context, ((AbstractVolumeProduct)volumeOption.getValue()).getProductContext());

            // 设置地平线名称和数据
            horizonModel.setName(getName()
                 + " "
                 + Integer.toString(horizonModels.size() + 1));
            // Slices are taken in list order, and each model's name is getName() plus its 1-based
            // position, so with the name Pick the second slice becomes Pick 2.
            horizonModel.setSliceData(slice);

            // 将场景模型对象与数据模型对象进行绑定
            horizonModel.productHolder.setValue(volumeOption.getValue());

            // Only Peak maps to PEAK; every other polarity value becomes TROUGH.
            horizonModel.extremumKind.setValue((polarityOption.getValue()==ExtremumType.Peak)? ExtremumKind.PEAK: ExtremumKind.TROUGH);

            // 将创建好的地平线模型对象添加到列表中
            horizonModels.add(horizonModel);
        }

        // 检查线程是否被中断
        ThreadInterruptGuard.checkInterrupted();

        // 将刷新任务交给 SwingUtilities 执行
        Runnable refreshTask = new HorizonRefreshTask(this, horizonModels, horizons);

        // 将刷新任务添加到 SwingUtilities.invokeLater() 中等待执行
        SwingUtilities.invokeLater(refreshTask);
    }

    /**
     * Gives classes in the package read access to the private context of a given process.
     */
    static SeismicViewerModel getContext(PickMultipleHorizonsProcess processor)
    {
        return processor.context;
    }

    // 字符串解码的第一步：单个字符时先做一次异或
    private static char[] charsOf(String s) { // 输入参数为字符串s
        char[] chars = s.toCharArray(); // 将字符串转换为字符数组
        if (chars.length ==  1) { // 如果字符数组长度小于2
            chars[0] = (char) (chars[0] ^ 0x2);
        }
        return chars; // 返回字符数组
    }
    /**
     * XORs each character with one of five keys chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decodeChars(char[] chars) {
        // 遍历chars数组中的每个字符，对每个字符进行解密操作
        for (int i = 0, s = chars.length; s > i; i++) {
            // 对当前字符进行异或操作，得到解密后的字符，再赋值给chars数组中相应的位置，完成解密
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x48 : i % 5 == 1 ? 0x4f : i % 5 == 2 ? 0x7a :
                    i % 5 == 3 ? 0x2 : 0x2));
        }
        // 将解密后的字符数组chars转换为字符串，并返回结果
        return new String(chars).intern();
    }
    // 定义一个字符串数组
    private static String[] strings = {
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf("")),
            decodeChars(charsOf(""))
    };

    static {
        // Static initialisers run in textual order, so this block sees the strings array already
        // filled. The executor field uses this group whenever an instance is created.
        threadGroup = new ThreadGroup(strings[3]);
    }
}
