/*
 * Defines an eight-call Binder interface between processes: game state queries, command and XML
 * exchange, status and profile updates, and preference pushes. Stub is the receiving side; a
 * subclass implements the abstract methods, and onTransact unpacks each incoming Parcel, calls the
 * matching method and packs the reply. Proxy is the calling side; it writes the interface token
 * and arguments, blocks on transact, rethrows any remote exception, then reads the result.
 * asInterface decides which side a caller talks to. Each method's transaction code and argument
 * order must be identical in Stub and Proxy, or the peer misreads the Parcel.
 */
package com.jalvaza.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISenderAndReceiver extends IInterface {
	public abstract boolean isConnect() throws RemoteException;

	public abstract void senderCmdToServer(String xml) throws RemoteException;

	public abstract String getRecevierXml() throws RemoteException;

	public abstract boolean updateStatus(String status) throws RemoteException;// 更新状态

	public abstract String weiboFaceUrl() throws RemoteException;// 获取微博头像

	public abstract void sharePreference(float bgVolume, float effectVolume,
			boolean isBackgroundSound, boolean isEffectSound, boolean isLbs,
			boolean cb_vibrate) throws RemoteException;// 更新偏好设置

	public abstract void updateUserInfoData(double baobi, long score, long exp)
			throws RemoteException;

	public abstract boolean updateLBSPrompt() throws RemoteException;

	public static abstract class Stub extends Binder implements
			ISenderAndReceiver {
		/**
		 * Interface token written first by every Proxy call and checked by enforceInterface in
		 * onTransact; if the two processes disagree on this string, every call fails the check.
		 */
		private static final String DESCRIPTOR = "com.jalvaza.aidl.ISenderAndReceiver";
		/**
		 * These codes are each method's identity on the wire, shared by Stub and Proxy; a peer
		 * built with different numbers would dispatch a call to the wrong method.
		 */
		static final int TRANSACTION_isConnect = 1;
		static final int TRANSACTION_senderCmdToServer = 2;
		static final int TRANSACTION_getRecevierXml = 3;
		static final int TRANSACTION_updateStatus = 4;
		static final int TRANSACTION_weiboFaceUrl = 5;
		static final int TRANSACTION_sharePreference = 6;
		static final int TRANSACTION_updateUserInfoData = 7;
		static final int TRANSACTION_updateLBSPrompt = 8;

		public Stub() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it when caller and service share a process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder holding a local ISenderAndReceiver is returned as-is,
		 * so calls are direct with no Parcel copying. Any other binder is wrapped in a Proxy, so
		 * every call crosses the process boundary.
		 */
		public static ISenderAndReceiver asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof ISenderAndReceiver)) {
				return ((ISenderAndReceiver) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Descriptor queries are answered with the token and skip enforceInterface, since the
			// caller is asking which interface this is.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_isConnect: {
				// Reads the token the Proxy wrote first; a mismatch throws before any argument is
				// read or any method runs.
				data.enforceInterface(DESCRIPTOR);
				boolean result = isConnect();
				// The no-exception marker must come before the result, because the Proxy calls
				// readException before it reads the value.
				reply.writeNoException();
				// Booleans travel as ints; the Proxy treats any nonzero value as true.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_senderCmdToServer: {
				data.enforceInterface(DESCRIPTOR);
				String command = data.readString();
				senderCmdToServer(command);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getRecevierXml: {
				data.enforceInterface(DESCRIPTOR);
				String result = getRecevierXml();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_updateStatus: {
				data.enforceInterface(DESCRIPTOR);
				String status = data.readString();
				boolean result = updateStatus(status);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				return true;
			}
			case TRANSACTION_weiboFaceUrl: {
				data.enforceInterface(DESCRIPTOR);
				String result = weiboFaceUrl();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_sharePreference: {
				data.enforceInterface(DESCRIPTOR);
				// Reads must follow the Proxy's write order exactly: two floats, then four
				// booleans as ints. For example, the third int read is isLbs.
				float _arg0 = data.readFloat();
				float _arg1 = data.readFloat();
				boolean _arg2 = data.readInt() != 0;
				boolean _arg3 = data.readInt() != 0;
				boolean _arg4 = data.readInt() != 0;
				boolean _arg5 = data.readInt() != 0;
				sharePreference(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateUserInfoData: {
				data.enforceInterface(DESCRIPTOR);
				// A double then two longs, in the same order sharePreference's neighbour
				// updateUserInfoData writes them on the Proxy side.
				double _arg0 = data.readDouble();
				long _arg1 = data.readLong();
				long _arg2 = data.readLong();
				updateUserInfoData(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateLBSPrompt: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = updateLBSPrompt();
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling, which reports the call as
			// not handled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISenderAndReceiver {

			/**
			 * Remote binder every call goes through; asBinder hands it back so callers can pass
			 * this interface on unchanged.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return ISenderAndReceiver.Stub.DESCRIPTOR;
			}

			@Override
			public boolean isConnect() throws RemoteException {
				// Parcels come from a pool and are recycled in finally, so they are returned even
				// when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISenderAndReceiver.Stub.DESCRIPTOR);
					// Flags 0 makes the call synchronous: this thread waits until the remote
					// onTransact has filled reply.
					mRemote.transact(Stub.TRANSACTION_isConnect, data, reply, 0);
					// Rethrows an exception written by the service, so a result is read only after
					// a successful call.
					reply.readException();
					boolean _result = reply.readInt() != 0;
					return _result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void senderCmdToServer(String command)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(ISenderAndReceiver.Stub.DESCRIPTOR);
					data.writeString(command);
					mRemote.transact(Stub.TRANSACTION_senderCmdToServer, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getRecevierXml() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Declared outside try so the value can be read before finally recycles the reply
				// and then returned afterwards.
				String _result;
				try {
					data.writeInterfaceToken(ISenderAndReceiver.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRecevierXml, data,
							reply, 0);
					reply.readException();
					_result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public boolean updateStatus(String status) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// Same token as Stub.DESCRIPTOR, reachable unqualified because Proxy is nested
					// in Stub.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(status);
					mRemote.transact(Stub.TRANSACTION_updateStatus, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String weiboFaceUrl() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String _result;
				try {
					data.writeInterfaceToken(ISenderAndReceiver.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_weiboFaceUrl, data,
							reply, 0);
					reply.readException();
					_result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public void sharePreference(float bgVolume, float effectVolume,
					boolean isBackgroundSound, boolean isEffectSound,
					boolean isLbs, boolean cb_vibrate) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeFloat(bgVolume);
					_data.writeFloat(effectVolume);
					// Each boolean becomes 1 or 0 to match the readInt() != 0 decoding in
					// onTransact.
					_data.writeInt(((isBackgroundSound) ? 1 : 0));
					_data.writeInt(((isEffectSound) ? 1 : 0));
					_data.writeInt(((isLbs) ? 1 : 0));
					_data.writeInt(((cb_vibrate) ? 1 : 0));
					mRemote.transact(Stub.TRANSACTION_sharePreference, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateUserInfoData(double baobi, long score, long exp)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Write order double, long, long must match the reads in onTransact.
					_data.writeDouble(baobi);
					_data.writeLong(score);
					_data.writeLong(exp);
					mRemote.transact(Stub.TRANSACTION_updateUserInfoData, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean updateLBSPrompt() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_updateLBSPrompt, _data, _reply,
							0);
					_reply.readException();
					return (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
