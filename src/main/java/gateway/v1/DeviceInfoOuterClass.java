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
        StaticDeviceInfoOuterClass.StaticDeviceInfo.newBuilder(staticDeviceInfo_).mergeFrom(value).buildPartial();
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
        DynamicDeviceInfoOuterClass.DynamicDeviceInfo.newBuilder(dynamicDeviceInfo_).mergeFrom(value).buildPartial();
    } else {
      dynamicDeviceInfo_ = value;
    }
    }
    private void clearDynamicDeviceInfo() {  dynamicDeviceInfo_ = null;
    }

    public static DeviceInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DeviceInfo parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceInfo parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeviceInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeviceInfo parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DeviceInfo parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DeviceInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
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
        return instance.hasStaticDeviceInfo();
      }
      @Override
      public StaticDeviceInfoOuterClass.StaticDeviceInfo getStaticDeviceInfo() {
        return instance.getStaticDeviceInfo();
      }
      public Builder setStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
        copyOnWrite();
    ((DeviceInfo) instance).setStaticDeviceInfo(value);
        return this;
      }
      public Builder setStaticDeviceInfo(
          StaticDeviceInfoOuterClass.StaticDeviceInfo.Builder builderForValue) {
        copyOnWrite();
    ((DeviceInfo) instance).setStaticDeviceInfo(
      builderForValue.build());
        return this;
      }
      public Builder mergeStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo value) {
        copyOnWrite();
    ((DeviceInfo) instance).mergeStaticDeviceInfo(value);
        return this;
      }
      public Builder clearStaticDeviceInfo() {  copyOnWrite();
    ((DeviceInfo) instance).clearStaticDeviceInfo();
        return this;
      }

      @Override
      public boolean hasDynamicDeviceInfo() {
        return instance.hasDynamicDeviceInfo();
      }
      @Override
      public DynamicDeviceInfoOuterClass.DynamicDeviceInfo getDynamicDeviceInfo() {
        return instance.getDynamicDeviceInfo();
      }
      public Builder setDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
        copyOnWrite();
    ((DeviceInfo) instance).setDynamicDeviceInfo(value);
        return this;
      }
      public Builder setDynamicDeviceInfo(
          DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder builderForValue) {
        copyOnWrite();
    ((DeviceInfo) instance).setDynamicDeviceInfo(
      builderForValue.build());
        return this;
      }
      public Builder mergeDynamicDeviceInfo(DynamicDeviceInfoOuterClass.DynamicDeviceInfo value) {
        copyOnWrite();
    ((DeviceInfo) instance).mergeDynamicDeviceInfo(value);
        return this;
      }
      public Builder clearDynamicDeviceInfo() {  copyOnWrite();
    ((DeviceInfo) instance).clearDynamicDeviceInfo();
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
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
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
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  
  public interface DeviceInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    
    boolean hasStaticDeviceInfo();
    StaticDeviceInfoOuterClass.StaticDeviceInfo getStaticDeviceInfo();

    
    boolean hasDynamicDeviceInfo();
    DynamicDeviceInfoOuterClass.DynamicDeviceInfo getDynamicDeviceInfo();
  }
}
