package gateway.v1;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DeviceInfoOuterClass {

  private DeviceInfoOuterClass() {
  }

  public static void registerAllExtensions(
        ExtensionRegistryLite registry) {
  }


  public  static final class DeviceInfo extends
      GeneratedMessageLite<
        DeviceInfo, DeviceInfo.Builder> implements
      DeviceInfoOrBuilder {
    private DeviceInfo() {
    }
    public static final int STATIC_DEVICE_INFO_FIELD_NUMBER = 1;
    private StaticDeviceInfoOuterClass.StaticDeviceInfo staticDeviceInfo_;
    @Override
    public boolean hasStaticDeviceInfo() {
      return staticDeviceInfo_ != null;
    }
    @Override
    public StaticDeviceInfoOuterClass.StaticDeviceInfo getStaticDeviceInfo() {
      return staticDeviceInfo_ == null ? StaticDeviceInfoOuterClass.StaticDeviceInfo.getDefaultInstance() : staticDeviceInfo_;
    }
    private void setStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
      value.getClass();
  staticDeviceInfo_ = value;
    }
    private void mergeStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
      value.getClass();
  if (staticDeviceInfo_ != null &&
        staticDeviceInfo_ != StaticDeviceInfoOuterClass.StaticDeviceInfo.getDefaultInstance()) {
      staticDeviceInfo_ =
        StaticDeviceInfoOuterClass.StaticDeviceInfo.newBuilder(staticDeviceInfo_).ia(value).e0();
    } else {
      staticDeviceInfo_ = value;
    }
    }
    private void clearStaticDeviceInfo() {  staticDeviceInfo_ = null;
    }

    public static final int DYNAMIC_DEVICE_INFO_FIELD_NUMBER = 2;
    private DynamicDeviceInfoOuterClass.DynamicDeviceInfo dynamicDeviceInfo_;
    @Override
    public boolean hasDynamicDeviceInfo() {
      return dynamicDeviceInfo_ != null;
    }
    @Override
    public DynamicDeviceInfoOuterClass.DynamicDeviceInfo getDynamicDeviceInfo() {
      return dynamicDeviceInfo_ == null ? DynamicDeviceInfoOuterClass.DynamicDeviceInfo.getDefaultInstance() : dynamicDeviceInfo_;
    }
    private void setDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
      value.getClass();
  dynamicDeviceInfo_ = value;
    }
    private void mergeDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
      value.getClass();
  if (dynamicDeviceInfo_ != null &&
        dynamicDeviceInfo_ != DynamicDeviceInfoOuterClass.DynamicDeviceInfo.getDefaultInstance()) {
      dynamicDeviceInfo_ =
        DynamicDeviceInfoOuterClass.DynamicDeviceInfo.newBuilder(dynamicDeviceInfo_).ia(value).e0();
    } else {
      dynamicDeviceInfo_ = value;
    }
    }
    private void clearDynamicDeviceInfo() {  dynamicDeviceInfo_ = null;
    }

    public static DeviceInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.Aa(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.Ba(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.ua(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.va(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.Ca(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.Da(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.sa(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.ta(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeviceInfo parseFrom2(InputStream input)
        throws IOException {
      return GeneratedMessageLite.ya(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseFrom2(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.za(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeviceInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.wa(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.xa(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.I9();
    }
    public static Builder newBuilder(DeviceInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.J9(prototype);
    }

    
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DeviceInfo, Builder> implements
        DeviceInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public boolean hasStaticDeviceInfo() {
        return t.hasStaticDeviceInfo();
      }
      @Override
      public StaticDeviceInfoOuterClass.StaticDeviceInfo getStaticDeviceInfo() {
        return t.getStaticDeviceInfo();
      }
      public Builder setStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
        da();
    ((DeviceInfo) t).setStaticDeviceInfo(value);
        return this;
      }
      public Builder setStaticDeviceInfo(
          StaticDeviceInfoOuterClass.StaticDeviceInfo.Builder builderForValue) {
        da();
    ((DeviceInfo) t).setStaticDeviceInfo(
      builderForValue.build());
        return this;
      }
      public Builder mergeStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
        da();
    ((DeviceInfo) t).mergeStaticDeviceInfo(value);
        return this;
      }
      public Builder clearStaticDeviceInfo() {  da();
    ((DeviceInfo) t).clearStaticDeviceInfo();
        return this;
      }

      @Override
      public boolean hasDynamicDeviceInfo() {
        return t.hasDynamicDeviceInfo();
      }
      @Override
      public DynamicDeviceInfoOuterClass.DynamicDeviceInfo getDynamicDeviceInfo() {
        return t.getDynamicDeviceInfo();
      }
      public Builder setDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
        da();
    ((DeviceInfo) t).setDynamicDeviceInfo(value);
        return this;
      }
      public Builder setDynamicDeviceInfo(
          DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder builderForValue) {
        da();
    ((DeviceInfo) t).setDynamicDeviceInfo(
      builderForValue.build());
        return this;
      }
      public Builder mergeDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
        da();
    ((DeviceInfo) t).mergeDynamicDeviceInfo(value);
        return this;
      }
      public Builder clearDynamicDeviceInfo() {  da();
    ((DeviceInfo) t).clearDynamicDeviceInfo();
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DeviceInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "staticDeviceInfo_",
              "dynamicDeviceInfo_",
            };
            String info = "";
            return newMessageInfo(
                DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<DeviceInfo> parser = PARSER;
          if (parser == null) {
            synchronized (DeviceInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<DeviceInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final DeviceInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DeviceInfo();
      GeneratedMessageLite.registerDefaultInstance(
        DeviceInfo.class, DEFAULT_INSTANCE);
    }

    public static DeviceInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DeviceInfo> PARSER;

    public static Parser<DeviceInfo> parser() {
      return DEFAULT_INSTANCE.D0();
    }
  }

  
  public interface DeviceInfoOrBuilder extends
      xa.p_2 {

    
    boolean hasStaticDeviceInfo();
    StaticDeviceInfoOuterClass.StaticDeviceInfo getStaticDeviceInfo();

    
    boolean hasDynamicDeviceInfo();
    DynamicDeviceInfoOuterClass.DynamicDeviceInfo getDynamicDeviceInfo();
  }
}
