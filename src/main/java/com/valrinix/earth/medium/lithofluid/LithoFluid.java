package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Shape;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class LithoFluid implements Comparable, MementoProvider {
	public final ObservableValue name = new ObservableValue();

	private com.valrinix.earth.medium.LithologyLabel medium;

	// 평가 요소별로 선정된 prior value
	private final Map priors = new HashMap();

	/**
	 * constructor : 지정된 이름으로 {@link LithoFluid}를 생성한다.
	 * 
	 * @param name
	 *            이름
	 */
	public LithoFluid(String name) {
		this.name.setValueNotify(name);
	}

	/**
	 * constructor : 원본과 동일한 내용(이름, {@link StochasticLithologySpace} 등)을 갖는
	 * {@link LithoFluid}를 생성한다.
	 * 
	 * @param other
	 *            원본
	 */
	public LithoFluid(LithoFluid other) {
		this((String) other.name.getValue());

		for (Iterator itor = other.priors.entrySet().iterator(); itor.hasNext();) {
			Map.Entry entry = (Map.Entry) itor.next();

			priors.put(entry.getKey(), new StochasticLithologySpace((StochasticLithologySpace) entry.getValue()));
		}
	}

	/**
	 * 이름을 비교하여 사전 순서를 판단한다.
	 * 
	 * @param other
	 *            비교대상
	 * @return 이름에 대한 사전 비교결과
	 */
	public int compareName(LithoFluid other) {
		return new CompareToBuilder().append(getName(), other.getName()).toComparison();
	}

	/**
	 * {@link StochasticLithologySpace}로 관리되는 {@link CrossplotType}과 {@link Quantity}의
	 * 맵을 전달한다.
	 * 
	 * @return {@link StochasticLithologySpace}로 관리되는 {@link CrossplotType}과
	 *         {@link Quantity}의 맵
	 */
	Map getPriors() {
		return this.priors;
	}

	/**
	 * {@link CrossplotType}들을 전달한다.
	 * 
	 * @return {@link CrossplotType}들
	 */
	public Collection getComponents() {
		return Collections.unmodifiableCollection(this.priors.keySet());
	}

	/**
	 * 지정된 {@link CrossplotType}의 값을 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @return {@link CrossplotType}에 대한 {@link Quantity}값, 없을 경우 {@link Collections#emptyList()}
	 */
	public Collection getValues(CrossplotType crossplot) {
		StochasticLithologySpace property = (StochasticLithologySpace) priors.get(crossplot);

		return property == null ? Collections.emptyList() : property.getLithologies();
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 {@link Shape}을 생성하여
	 * 돌려준다. {@link Quantity}의 단위가 길이 단위가 아닌 경우 단위가 길이 단위인 경우에 대한
	 * {@link Shape}를 대신 생성하여 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @return {@link CrossplotType}과 {@link Quantity}로 부터 생성된 {@link Shape}
	 */
	public Shape getShape(CrossplotType crossplot, Quantity quantity) {
		StochasticLithologySpace prop = getPrior(crossplot);		
		if(prop == null) {
			return null;
		}
		
		Shape shape = null;

		try {
			try {
				shape = prop.toShape(quantity);
			} catch (ConversionException e) {
				// retry with the amount taken as metres
				shape = prop.toShape(Length.valueOf(quantity.getAmount(), SI.METER));
			}
		} catch (MediumException ignoreIt) {
			// Nothing to do
		}

		return shape;
	}

	/**
	 * 매질 데이터를 지정한다.
	 * 
	 * @param medium
	 *            매질 데이터
	 */
	public void setMedium(com.valrinix.earth.medium.LithologyLabel medium) {
		this.medium = medium;
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link StochasticLithologySpace}로 Prior를 추가한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param prop
	 *            {@link StochasticLithologySpace}
	 */
	public void putPrior(CrossplotType crossplot, StochasticLithologySpace prop) {
		priors.put(crossplot, prop);
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}에 대한 {@link LithoFluid}
	 * 값이 지정된 {@link Range2}내에 있는지 판단하고, 지정된 {@link CrossplotType}과
	 * {@link Quantity}로 형성된 타원의 장축, 단축, 2차원에서의 회전각을 설정한 뒤, 지정된 two-way time 값이
	 * 타원 내부일 경우 '1', 경계일 경우 '경계에 위치한 정도'를 0이상 1이하로 정규화하여 전달하고 경계 밖일 경우 0을
	 * 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @param twoWayTime
	 *            two-way time 값 (가로좌표)
	 * @param amplitude
	 *            amplitude 값 (세로좌표)
	 * @return '1' 이하 '0' 이상의 평가값
	 */
	public double evaluate(CrossplotType crossplot, Quantity quantity, double twoWayTime, double amplitude) {
		StochasticLithologySpace prop = (StochasticLithologySpace) priors.get(crossplot);

		if (prop == null) {
			throw new IllegalArgumentException(strings[0] + crossplot);
		}

		return prop.getValue(crossplot, quantity, twoWayTime, amplitude, getName());
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 형성된 타원의 장축, 단축, 2차원에서의
	 * 회전각을 배열로 만들어 변환 후 돌려준다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @return 타원의 장축, 단축, 2차원 회전각
	 */
	public double[] getBounds(CrossplotType crossplot, Quantity quantity) {
		StochasticLithologySpace prop = (StochasticLithologySpace) priors.get(crossplot);

		if (prop == null) {
			throw new IllegalArgumentException(strings[0] + crossplot);
		}

		return prop.getSizeAndAngle(crossplot, quantity);
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 지정된 twoWayTime과
	 * amplitude 지점에 대한 정규화된 평가 값을 계산하여 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @param twoWayTime
	 *            two-way time 값 (가로좌표)
	 * @param amplitude
	 *            amplitude 값 (세로좌표)
	 * @return '1' 이하 '0' 이상의 평가값
	 */
	public double evaluateAt(CrossplotType crossplot, Quantity quantity, double twoWayTime, double amplitude) {
		StochasticLithologySpace prop = (StochasticLithologySpace) priors.get(crossplot);

		if (prop == null) {
			throw new IllegalArgumentException(strings[0] + crossplot);
		}

		return prop.getNormalizedValue(crossplot, quantity, twoWayTime, amplitude, getName());
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 지정된 twoWayTime과
	 * amplitude 지점에 대한 평가 값을 계산하고, 지정된 {@link LithofluidEvaluator},
	 * {@link Coordinate}를 이용해 평가 값을 계산한 후, 그 값을 가중치로 곱하여 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @param twoWayTime
	 *            two-way time 값 (가로좌표)
	 * @param amplitude
	 *            amplitude 값 (세로좌표)
	 * @param evaluator
	 *            {@link LithofluidEvaluator}
	 * @param coord
	 *            {@link Coordinate}
	 * @return '1' 이하 '0' 이상의 평가값
	 */
	public double evaluateWeighted(CrossplotType crossplot, Quantity quantity, double twoWayTime, double amplitude,
			LithofluidEvaluator evaluator, Coordinate coord) {
		double weightedEvaluation = evaluator.evaluate(this, coord);
		double probability = evaluate(crossplot, quantity, twoWayTime, amplitude);

		return probability * weightedEvaluation;
	}

	/**
	 * {@link LithoFluid}의 {@link Memento}를 생성하여 전달한다.
	 * 
	 * @return {@link LithoFluid}의 {@link Memento}
	 * @throws SerialisationException
	 *             {@link Memento} 생성 시 예외 발생
	 */
	public LithoFluid$LithoFluidMemento createMemento() throws SerialisationException {
		return (LithoFluid$LithoFluidMemento) Memento.getForInstance(this, LithoFluid$LithoFluidMemento.class);
	}

	/**
	 * 첫번째 Prior의 {@link Range2}를 전달한다.
	 * 
	 * @return 첫번째 Prior의 {@link Range2}
	 */
	public Range2 getRange() {
		return getFirstPrior().getDefinition();
	}

	/**
	 * 첫번째 Prior의 {@link Unit}을 전달한다.
	 * 
	 * @return 첫번째 Prior의 {@link Unit}
	 */
	public Unit getUnit() {
		return getFirstPrior().getUnit();
	}

	/**
	 * 첫번째 Prior를 전달한다.
	 * 
	 * @return 첫번째 Prior
	 */
	private StochasticLithologySpace getFirstPrior() {
		if (priors.size() == 0) {
			throw new IllegalStateException(strings[7]);
		}

		Iterator itor = priors.values().iterator();

		return (StochasticLithologySpace) itor.next();
	}

	/**
	 * Prior의 존재 유무를 전달한다.
	 * 
	 * @return Prior가 존재하면 'true', 없으면 'false'
	 */
	public boolean hasPriors() {
		return priors.size() > 0;
	}

	public String getName() {
		return (String) name.getValue();
	}

	@Override
	public String toString() {
		return strings[1] + getName();
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 Prior를 가져와, 피팅에 이용된
	 * 타원의 중심을 2차원 좌표 형태로 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @return 지정된 {@link Quantity}에 대해 피팅에 사용된 타원의 중심
	 */
	public double[] getEndpoints(CrossplotType crossplot, Quantity quantity) {
		StochasticLithologySpace prop = getPrior(crossplot);
		int index = prop.indexOf(quantity);

		double horizontal = prop.getOffset(index);
		double vertical = prop.getRotation(index);

		return new double[] { horizontal, vertical };
	}

	/**
	 * {@link CrossplotType}을 이용해 지정된 Prior를 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @return {@link CrossplotType}에 대한 Prior
	 */
	public StochasticLithologySpace getPrior(CrossplotType crossplot) {
		StochasticLithologySpace result = (StochasticLithologySpace) priors.get(crossplot);

		return result == null ? null : result;
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 Prior를 가져와, 해당
	 * {@link Quantity}에 대해 피팅에 사용된 타원의 폭, 높이를 배열 형태로 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @return 지정된 {@link Quantity}에 대해 피팅에 사용된 타원의 폭, 높이
	 */
	public double[] getLimits(CrossplotType crossplot, Quantity quantity) {
		StochasticLithologySpace prop = getPrior(crossplot);
		int index = prop.indexOf(quantity);

		double width = prop.getSize(index);
		double height = prop.getScale(index);

		return new double[] { width, height };
	}

	/**
	 * 지정된 {@link CrossplotType}과 {@link Quantity}로 부터 Prior를 가져와, 해당
	 * {@link Quantity}에 대해 피팅에 사용된 타원의 회전각을 전달한다.
	 * 
	 * @param crossplot
	 *            {@link CrossplotType}
	 * @param quantity
	 *            {@link Quantity}
	 * @return 지정된 {@link Quantity}에 대해 피팅에 사용된 타원의 회전각
	 */
	public Angle getAngle(CrossplotType crossplot, Quantity quantity) {
		StochasticLithologySpace prop = getPrior(crossplot);

		return prop.getAngle(prop.indexOf(quantity));
	}

	/**
	 * 매질 데이터를 전달한다.
	 * 
	 * @return 매질 데이터
	 */
	public com.valrinix.earth.medium.LithologyLabel getMedium() {
		return medium;
	}

	/**
	 * 이름 내 공백 문자열 등을 제거한다.
	 * 
	 * @return 공백 문자열 등이 제거된 이름
	 */
	public String getNormalizedName() {
		return getName().replace(" ", "").replace("", "").
				replace("", "").replace("", "").
				replace("", "").replace("", "").
				replace("", "").replace("", "").
				replace(strings[4], "").replaceAll(strings[2], "").
				replaceAll(strings[6], "").replaceAll(strings[3], "").
				replaceAll(strings[5], "");
	}
	
	public boolean isEditable() {
		return false;
	}

	public void setName(String arg0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareName((LithoFluid) arg0);
	}
	
	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}

	static com.valrinix.earth.medium.LithologyLabel getMediumOf(LithoFluid instance) {
		return instance.medium;
	}

	static Map getPriorsOf(LithoFluid instance) {
		return instance.priors;
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x55;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key ^= 0x53;
				break;
			case 1:
				key ^= 0x63;
				break;
			case 2:
				key ^= 0x1D;
				break;
			case 3:
				key ^= 0x1;
				break;
			case 4:
			default:
				key ^= 0x55;
				break;
			}

			chars[i] ^= key;
		}

		return new String(chars).intern();
	}

	//@formatter:off
	static private String strings[] = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))

	};
	//@formatter:on
}
