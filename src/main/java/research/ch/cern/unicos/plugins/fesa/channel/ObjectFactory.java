package research.ch.cern.unicos.plugins.fesa.channel;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * research.ch.cern.unicos.plugins.fesa.channel package.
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
   * derived classes for package: research.ch.cern.unicos.plugins.fesa.channel
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link SlotNoType }
   * 
   */
  public SlotNoType createSlotNoType() {
    // Each method returns a new instance from the class's no-argument constructor and keeps
    // nothing, so the caller owns every object it gets. No type is imported here, so every type
    // named in this file belongs to the channel package.
    return new SlotNoType();
  }

  /**
   * Create an instance of {@link TransactionEventsType.RollbackEvent }
   * 
   */
  public TransactionEventsType.RollbackEvent createTransactionEventsTypeRollbackEvent() {
    // RollbackEvent and CommitEvent are nested in TransactionEventsType. The outer class name is
    // prepended to the method name, which gives createTransactionEventsTypeRollbackEvent.
    return new TransactionEventsType.RollbackEvent();
  }

  /**
   * Create an instance of {@link ParentICardType }
   * 
   */
  public ParentICardType createParentICardType() {
    return new ParentICardType();
  }

  /**
   * Create an instance of {@link VMaxType }
   * 
   */
  public VMaxType createVMaxType() {
    return new VMaxType();
  }

  /**
   * Create an instance of {@link InstantiationUnit }
   * 
   */
  public InstantiationUnit createInstantiationUnit() {
    // This creates only the outer InstantiationUnit. Its nested GlobalInstance has a separate
    // method, createInstantiationUnitGlobalInstance.
    return new InstantiationUnit();
  }

  /**
   * Create an instance of {@link TimingSimulationType }
   * 
   */
  public TimingSimulationType createTimingSimulationType() {
    return new TimingSimulationType();
  }

  /**
   * Create an instance of {@link RampMaxType }
   * 
   */
  public RampMaxType createRampMaxType() {
    return new RampMaxType();
  }

  /**
   * Create an instance of {@link TransactionEventsType }
   * 
   */
  public TransactionEventsType createTransactionEventsType() {
    // This creates only the outer TransactionEventsType. Each of its nested event classes is
    // created by its own method.
    return new TransactionEventsType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection }
   * 
   */
  public FesaMtgSelection createFesaMtgSelection() {
    // FesaMtgSelection has the nested classes CTIM, LTIM and LTIMHARD. Each is made by its own
    // method, with the outer name prepended.
    return new FesaMtgSelection();
  }

  /**
   * Create an instance of {@link IDecType }
   * 
   */
  public IDecType createIDecType() {
    return new IDecType();
  }

  /**
   * Create an instance of {@link IMaxType }
   * 
   */
  public IMaxType createIMaxType() {
    return new IMaxType();
  }

  /**
   * Create an instance of {@link ParentCrateType }
   * 
   */
  public ParentCrateType createParentCrateType() {
    return new ParentCrateType();
  }

  /**
   * Create an instance of {@link TsEventType }
   * 
   */
  public TsEventType createTsEventType() {
    return new TsEventType();
  }

  /**
   * Create an instance of {@link CurrentunitsType }
   * 
   */
  public CurrentunitsType createCurrentunitsType() {
    return new CurrentunitsType();
  }

  /**
   * Create an instance of {@link VMaxDecType }
   * 
   */
  public VMaxDecType createVMaxDecType() {
    return new VMaxDecType();
  }

  /**
   * Create an instance of {@link VResType }
   * 
   */
  public VResType createVResType() {
    return new VResType();
  }

  /**
   * Create an instance of {@link TimingMappingType }
   * 
   */
  public TimingMappingType createTimingMappingType() {
    return new TimingMappingType();
  }

  /**
   * Create an instance of {@link CratetypeType }
   * 
   */
  public CratetypeType createCratetypeType() {
    return new CratetypeType();
  }

  /**
   * Create an instance of {@link InstantiationUnit.GlobalInstance }
   * 
   */
  public InstantiationUnit.GlobalInstance createInstantiationUnitGlobalInstance() {
    return new InstantiationUnit.GlobalInstance();
  }

  /**
   * Create an instance of {@link NONEDeviceInstanceType }
   * 
   */
  public NONEDeviceInstanceType createNONEDeviceInstanceType() {
    return new NONEDeviceInstanceType();
  }

  /**
   * Create an instance of {@link IResType }
   * 
   */
  public IResType createIResType() {
    return new IResType();
  }

  /**
   * Create an instance of {@link TsEventBurstType }
   * 
   */
  public TsEventBurstType createTsEventBurstType() {
    return new TsEventBurstType();
  }

  /**
   * Create an instance of {@link ChNoType }
   * 
   */
  public ChNoType createChNoType() {
    return new ChNoType();
  }

  /**
   * Create an instance of {@link RampMinType }
   * 
   */
  public RampMinType createRampMinType() {
    return new RampMinType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.CTIM }
   * 
   */
  public FesaMtgSelection.CTIM createFesaMtgSelectionCTIM() {
    return new FesaMtgSelection.CTIM();
  }

  /**
   * Create an instance of {@link VDecType }
   * 
   */
  public VDecType createVDecType() {
    return new VDecType();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.LTIMHARD }
   * 
   */
  public FesaMtgSelection.LTIMHARD createFesaMtgSelectionLTIMHARD() {
    // LTIMHARD and LTIM are separate nested classes, so an object of one cannot be used where the
    // other is expected.
    return new FesaMtgSelection.LTIMHARD();
  }

  /**
   * Create an instance of {@link FesaMtgSelection.LTIM }
   * 
   */
  public FesaMtgSelection.LTIM createFesaMtgSelectionLTIM() {
    return new FesaMtgSelection.LTIM();
  }

  /**
   * Create an instance of {@link TransactionEventsType.CommitEvent }
   * 
   */
  public TransactionEventsType.CommitEvent createTransactionEventsTypeCommitEvent() {
    return new TransactionEventsType.CommitEvent();
  }

}
