package research.ch.cern.unicos.plugins.fesa.crate;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * research.ch.cern.unicos.plugins.fesa.crate package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema
   * derived classes for package: research.ch.cern.unicos.plugins.fesa.crate
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link SlotsType }
   * 
   */
  public SlotsType createSlotsType() {
    // No type is imported here, so FesaMtgSelection, TransactionEventsType, TimingMappingType and
    // the other types named below belong to the crate package. They are not the same-named classes
    // of the channel package, and objects of one cannot be passed where the other is expected.
    return new SlotsType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.LTIMHARD }
   * 
   */
  public FesaMtgSelection.LTIMHARD createFesaMtgSelectionLTIMHARD() {
    // A nested type's method name starts with its outer class name. LTIMHARD, LTIM and CTIM are
    // each nested in this package's FesaMtgSelection.
    return new FesaMtgSelection.LTIMHARD();
  }

  /**
   * Create an instance of {@link CnetCrNumType }
   * 
   */
  public CnetCrNumType createCnetCrNumType() {
    return new CnetCrNumType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.LTIM }
   * 
   */
  public FesaMtgSelection.LTIM createFesaMtgSelectionLTIM() {
    return new FesaMtgSelection.LTIM();
  }

  /**
   * Create an instance of {@link MiddleReadPeriodType }
   * 
   */
  public MiddleReadPeriodType createMiddleReadPeriodType() {
    // MiddleReadPeriodType, SlowReadPeriodType and FastReadPeriodType are three separate classes,
    // each with its own factory method.
    return new MiddleReadPeriodType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.CTIM }
   * 
   */
  public FesaMtgSelection.CTIM createFesaMtgSelectionCTIM() {
    return new FesaMtgSelection.CTIM();
  }

  /**
   * Create an instance of {@link ModelNameType }
   * 
   */
  public ModelNameType createModelNameType() {
    return new ModelNameType();
  }

  /**
   * Create an instance of {@link NONEDeviceInstanceType }
   * 
   */
  public NONEDeviceInstanceType createNONEDeviceInstanceType() {
    return new NONEDeviceInstanceType();
  }

  /**
   * Create an instance of {@link ParentIcardType }
   * 
   */
  public ParentIcardType createParentIcardType() {
    // This class is spelled ParentIcardType with a lower-case c, while the channel package has
    // ParentICardType. A search by one spelling will not find the other.
    return new ParentIcardType();
  }

  /**
   * Create an instance of {@link SwReleaseType }
   * 
   */
  public SwReleaseType createSwReleaseType() {
    return new SwReleaseType();
  }

  /**
   * Create an instance of {@link TransactionEventsType.CommitEvent }
   * 
   */
  public TransactionEventsType.CommitEvent createTransactionEventsTypeCommitEvent() {
    return new TransactionEventsType.CommitEvent();
  }

  /**
   * Create an instance of {@link TransactionEventsType.RollbackEvent }
   * 
   */
  public TransactionEventsType.RollbackEvent createTransactionEventsTypeRollbackEvent() {
    return new TransactionEventsType.RollbackEvent();
  }

  /**
   * Create an instance of {@link TimingMappingType }
   * 
   */
  public TimingMappingType createTimingMappingType() {
    return new TimingMappingType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection }
   * 
   */
  public FesaMtgSelection createFesaMtgSelection() {
    return new FesaMtgSelection();
  }

  /**
   * Create an instance of {@link SlowReadPeriodType }
   * 
   */
  public SlowReadPeriodType createSlowReadPeriodType() {
    return new SlowReadPeriodType();
  }

  /**
   * Create an instance of {@link TsEventBurstType }
   * 
   */
  public TsEventBurstType createTsEventBurstType() {
    return new TsEventBurstType();
  }

  /**
   * Create an instance of {@link InstantiationUnit }
   * 
   */
  public InstantiationUnit createInstantiationUnit() {
    // This creates only the outer InstantiationUnit. Its nested GlobalInstance is created by
    // createInstantiationUnitGlobalInstance.
    return new InstantiationUnit();
  }

  /**
   * Create an instance of {@link TransactionEventsType }
   * 
   */
  public TransactionEventsType createTransactionEventsType() {
    return new TransactionEventsType();
  }

  /**
   * Create an instance of {@link FastReadPeriodType }
   * 
   */
  public FastReadPeriodType createFastReadPeriodType() {
    return new FastReadPeriodType();
  }

  /**
   * Create an instance of {@link TsEventType }
   * 
   */
  public TsEventType createTsEventType() {
    return new TsEventType();
  }

  /**
   * Create an instance of {@link InstantiationUnit.GlobalInstance }
   * 
   */
  public InstantiationUnit.GlobalInstance createInstantiationUnitGlobalInstance() {
    return new InstantiationUnit.GlobalInstance();
  }

  /**
   * Create an instance of {@link TimingSimulationType }
   * 
   */
  public TimingSimulationType createTimingSimulationType() {
    return new TimingSimulationType();
  }

}
