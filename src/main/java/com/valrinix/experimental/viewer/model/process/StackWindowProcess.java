/*
 * A PairGrid whose cells are averages over neighbouring columns. valueAt3 forwards to
 * averageWindow, which sums the float arrays that source returns at index1 across columns index2 -
 * halfWindow to index2 + halfWindow. It skips positions outside the column axis or with null data.
 * The result array is sized by the owner's trace and sample counts.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.SeriesSource;

// 堆叠窗口处理类
class StackWindowProcess extends PairGrid { // 继承自数据二维网格类，对指定窗口范围内的地震数据进行平均堆叠处理
    final TimeFrequencyDenoiseFilter owner; // 所属的时频噪声滤波器处理对象
    final int halfWindow; // 窗口的一半大小
    final SeriesSource source; // 数据源

    // 构造方法，初始化所属处理对象、窗口大小及数据源
    StackWindowProcess(TimeFrequencyDenoiseFilter owner, SeriesSource dim1, int halfWindow, SeriesSource source) {
        super(dim1); // 调用父类构造方法
        this.owner = owner;
        this.halfWindow = halfWindow;
        this.source = source;
    }

    // 对指定索引位置的数据进行平均堆叠处理
    protected float[][] averageWindow(int index1, int index2) {
        float[][] result = new float[TimeFrequencyDenoiseFilter.getTraceCount(owner)][TimeFrequencyDenoiseFilter.getSampleCount(owner)]; // 用于存储平均堆叠后的结果数据
        int count = 0; // 记录参与堆叠的有效数据数量
        for (int i = -halfWindow; i <= halfWindow; i++) { // 遍历窗口内的数据索引
            int index = index2 + i; // 窗口内某一位置的索引
            // Positions past either edge are skipped: with halfWindow 2 and index2 0, only columns
            // 0, 1 and 2 are visited.
            if (index >= 0 && index < getColumnAxis().size()) { // 判断索引是否在有效范围内
                float[][] window = (float[][]) source.valueAt(index1, index); // 获取指定窗口位置的数据
                if (window != null) { // 数据有效
                    count++; // 有效数据数量加1
                    for (int j = 0; j < TimeFrequencyDenoiseFilter.getTraceCount(owner); j++) { // 遍历数据的第一个维度
                        for (int k = 0; k < TimeFrequencyDenoiseFilter.getSampleCount(owner); k++) { // 遍历数据的第二个维度
                            result[j][k] += window[j][k]; // 将窗口内数据累加到结果数组中
                        }
                    }
                } else if (index == index2) { // 窗口中心位置数据无效
                    return null; // 返回null，表示无法进行堆叠处理
                }
            }
        }
        // With three contributing columns each sum is scaled by 1/3. With one contributor the sum
        // already equals that column's data, so no scaling is needed.
        if (count > 1) { // 参与堆叠的有效数据数量大于1
            float scale = 1.0F / count; // 计算平均系数
            for (int j = 0; j < TimeFrequencyDenoiseFilter.getTraceCount(owner); j++) { // 遍历数据的第一个维度
                for (int k = 0; k < TimeFrequencyDenoiseFilter.getSampleCount(owner); k++) { // 遍历数据的第二个维度
                    result[j][k] *= scale; // 将累加结果乘以平均系数，得到平均值
                }
            }
        }
        return result; // 返回平均堆叠后的结果数据
    }

    // 重写父类方法，根据指定索引返回平均堆叠后的数据
    @Override
    protected Object valueAt3(int index1, int index2) {
        return averageWindow(index1, index2); // 调用averageWindow方法进行平均堆叠处理
    }
}
