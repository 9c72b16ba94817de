/*
 * Describes an angle-mute processing layer whose output is built lazily from observable settings.
 * The volume option, filtered to sample volumes, is combined with the angle, mute-distance and
 * mode options and a SamplerFunction into one parameter group. The output group maps that group
 * through SampleExtractor, and getDataProperty exposes it. createDataNode reads the output group's
 * current value as a function and passes it to SectionDocument.projectSection, together with the
 * fixed millisecond location unit and the host given at construction. createDataNodeWith adds a
 * geographic projection on top, and transformProperty ties an external result to the parameter
 * group through a SeismicLoadTask.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.AbstractStyledLayer;
import com.valrinix.experimental.viewer.model.ProductModel2;
import com.valrinix.experimental.viewer.model.SectionDocument;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

// 角度切除处理类
public class AngleMuteProcess extends AbstractStyledLayer implements ProcessSettings,ProductModel2
{
    // 保存默认地震单位的常量属性
    private static final ConstantProperty resultUnit = ConstantProperty.of(MillisecondUnit.DEFAULT);

    // 定义可观察的值，用于存储处理器设置
    public final ObservableValue volumeOption = ObservableValue.named(strings[0]);
    public final ObservableValue angleOption = ObservableValue.withDefault(strings[1], SeismicQuantity.vintt);
    public final ObservableValue modeOption = ObservableValue.named(strings[4]);
    /**
     * Starts at 500 until another value is set.
     */
    public final ObservableValue muteDistanceOption = ObservableValue.withDefault(strings[2], 500);
    // the two further settings the session keeps (unset until read): the session writer names them muteRange and
    // muteWindow, the process loader processor and angleIncrement (a number); the filter takes only the four above
    public final ObservableValue muteRange = ObservableValue.named(null), processor = muteRange;
    public final ObservableValue muteWindow = ObservableValue.named(null), angleIncrement = muteWindow;

    // 体数据参数
    private final Thunk volumeParam = Thunk.writeValue(strings[3]).withParameter(volumeOption, VolumeProduct.newSampleFilter());

    // 定义一个属性用于处理组
    private final Thunk paramsGroup = // 参数组
            Thunk.defaultOptions()
                    .combine(volumeParam, angleOption, muteDistanceOption, modeOption, new SamplerFunction(this)); // 包含转换函数的参数组

    // 定义一个属性用于输出组
    private Thunk outputGroup = paramsGroup.map(new SampleExtractor(this)); // 输出组

    /**
     * Passed unchanged to SectionDocument.projectSection each time createDataNode runs, and read
     * nowhere else in this class.
     */
    private final ValueWrapper host; // 用于投影的属性

    // 构造函数，用于初始化处理器设置
    public AngleMuteProcess(  ValueWrapper host) {
        this.host = host; // 保存用于投影的属性
    }

    // 提供用于处理设置的类型
    @Override
    public ProcessType getSettings()
    {
        return ProcessType.AngleMute; // 返回处理器类型：角度切除
    }

    @Override
    public SeismicKind getSeismicSample()
    {
        return LengthUnit.METRE;
    }

    @Override
    public SeismicUnit getSeismicLocation()
    {
        // The unit is the value of the shared static constant holding MillisecondUnit.DEFAULT, so
        // every instance reports the same location unit whatever its settings.
        return (SeismicUnit) getResult().getValue(); // 返回常量属性中的地震单位
    }

    // 获取处理后的数据
    @Override
    public ValueWrapper getDataProperty()
    {
        return outputGroup; // 返回处理结果
    }

    /**
     * The task receives both the parameter group and the incoming result as change sources, so it
     * depends on the settings as well as on the input.
     */
    @Override
    public ValueWrapper transformProperty(ValueWrapper result)
    {
        // 生成用于计算的容器
        return new SeismicLoadTask(this, new ChangeSource[] {paramsGroup, result}, result);
    }

    // 创建并返回一个用于显示的属性
    @Override
    public BinaryRealFunction createDataNodeWith(SeismicUnit layer, GeoReference geoSettings)
    {
        BinaryRealFunction node = createDataNode(layer); // 调用createDataNode()创建数据属性
        // A null node from createDataNode is returned as it is, so no projection is attempted
        // without data.
        if (node == null)
            return null;
        else
            return ArrayOperations.project(node, geoSettings.getProjection()); // 返回一个转换后的数据属性
    }

    @Override
    public BinaryRealFunction createDataNode(SeismicUnit layer) {
        // Reads whatever the output group holds at call time and gives it, with the millisecond
        // location unit, the requested layer unit and host, to the section projection.
        return SectionDocument.projectSection(getSeismicLocation(), layer, (BinaryRealFunction) getDataProperty().getValue(), host);
    }

    @Override
    public ValueWrapper getResult()
    {
        return resultUnit;
    }

    // 获取处理器设置的标签
    @Override
    public String getLabel()
    {
        return null; // 没有标签
    }

    // 字符串解码的第一步：单个字符时先做一次异或
    private static char[] charsOf(String s) { // 输入参数为字符串s
        char[] chars = s.toCharArray(); // 将字符串转换为字符数组
        if (chars.length ==  1) { // 如果字符数组长度小于2
            chars[0] = (char) (chars[0] ^ 0x75);
        }
        return chars; // 返回字符数组
    }
    /**
     * Each character is XORed with one of five keys picked by its index modulo 5, so indexes 0, 5
     * and 10 share a key. The result is interned, so equal outputs share one String instance.
     */
    private static String decodeChars(char[] chars) {
        // 遍历chars数组中的每个字符，对每个字符进行解密操作
        for (int i = 0, s = chars.length; s > i; i++) {
            // 对当前字符进行异或操作，得到解密后的字符，再赋值给chars数组中相应的位置，完成解密
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x56 : i % 5 == 1 ? 0x44 : i % 5 == 2 ? 0x3f :
                    i % 5 == 3 ? 0x24 : 0x75));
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
            decodeChars(charsOf(""))
    };
}
